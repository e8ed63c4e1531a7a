/*
 * Holds one shared content lambda that draws Drawables.tickMark; it is built once at class load
 * and returned by getContent to TickMarkSelectionKt.
 */
package app.ui.commons;

import androidx.compose.foundation.layout.f_2;

import f3.c_2;

import h1.z2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l1.y_2;

import resources.Drawables;

public final class TickMarkSelectionSingletons {
    public static final TickMarkSelectionSingletons INSTANCE = new TickMarkSelectionSingletons();
    /**
     * The lambda unboxes the Integer and delegates to iconContent; its key matches the one given
     * to y_2.U.
     */
    public static Function2 content = t1.v_2.c(-436048806, false,
            (Function2<l1.o_2, Integer, Unit>) (composer, changed) -> iconContent(composer, (int) changed));

    public static final Unit iconContent(l1.o_2 composer, int changed) {
        // False only when bit 1 is set and bit 0 clear, in which case drawing is skipped.
        if (composer.q((changed & 3) != 2, changed & 1)) {
            if (y_2.L()) {
                y_2.U(-436048806, changed, -1,
                        "com.example.chatreader.ui.commons.ComposableSingletons$TickMarkSelectionKt.lambda$-436048806.<anonymous> (TickMarkSelection.kt:33)");
            }
            // 432 puts 6 in the second and third argument slots (48 + 384); 8 flags the 0L
            // argument.
            z2_2.d(c_2.c(Drawables.tickMark, composer, 0), null,
                    f_2.n(androidx.compose.foundation.layout.g_2.f(androidx.compose.ui.e_2.a_5, 0.0F, 1, null),
                    x3.i_2.f(8)), 0L, composer, 432, 8);
            if (y_2.L()) {
                y_2.T();
            }
        } else {
            composer.O();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getContent() {
        return content;
    }
}
