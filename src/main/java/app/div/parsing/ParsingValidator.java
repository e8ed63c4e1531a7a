/*
 * Static check that returns true for any context, null included, without reading it.
 */
package app.div.parsing;

import com.yandex.div.serialization.ParsingContext;

public abstract class ParsingValidator {
    /**
     * Accepts every parsing context.
     */
    public static boolean isValid(ParsingContext context) {
        return true;
    }
}
