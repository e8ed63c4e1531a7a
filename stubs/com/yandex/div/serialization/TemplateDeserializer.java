// Stand-in for DivKit (com.yandex.div:div), not served on Maven Central. Declarations only: nothing here
// renders, downloads or parses.
package com.yandex.div.serialization;

public interface TemplateDeserializer {
    <T> T deserialize(ParsingContext context, T parent, Object data);

    <T> T deserialize(ParsingContext context, Object data);
}
