/*
 * Shows Drawables.videoPlay content from VideoPlayIconSingletons inside tb_2.c, with alpha applied
 * through n_2.a on the modifier and colors from X() and G() on g3_2 lookups. VideoPlayIcon records
 * change flags, substitutes defaults, draws, and registers a lambda that re-enters it through
 * restartVideoPlayIcon.
 */
package app.ui.commons;

import d2.n_2;

import h1.g3_2;
import h1.tb_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l1.h4_2;
import l1.m3_2;
import l1.y_2;

import r0.f_2;

public abstract class VideoPlayIconKt {
    /**
     * The modifier takes bits 1-2 and alpha bits 4-5; defaults bit 0 marks the modifier and bit 1
     * marks alpha as not supplied.
     */
    public static final void VideoPlayIcon(androidx.compose.ui.e_2 modifier, float alpha, l1.o_2 composer, int changed,
            int defaults) {
        // Bits of dirty record which arguments changed since the last composition
        int dirty = changed;
        l1.o_2 restartComposer = composer.h(-965939964);
        int modifierDefault = defaults & 1;
        androidx.compose.ui.e_2 currentModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0) {
            currentModifier = modifier;
            dirty = (restartComposer.W(modifier) ? 4 : 2) | changed;
        } else {
            currentModifier = modifier;
        }
        int alphaDefault = defaults & 2;
        if (alphaDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.b(alpha) ? 32 : 16;
        }
        // False only when both slots have their lower bit (2 + 16 = 18) and bit 0 is clear; a
        // changed alpha records 32, the masked value becomes 2, and the body runs.
        if (restartComposer.q((dirty & 0x13) != 18, dirty & 1)) {
            // Here there is no bit-0 branch: defaults are applied on every executed pass, alpha
            // becoming 1.0F.
            currentModifier = modifierDefault != 0 ? androidx.compose.ui.e_2.a_5 : currentModifier;
            if (alphaDefault != 0) {
                alpha = 1.0F;
            }
            if (y_2.L()) {
                y_2.U(-965939964, dirty, -1, "com.example.chatreader.ui.commons.VideoPlayIcon (VideoPlayIcon.kt:19)");
            }
            f_2 shape = r0.g_2.e();
            g3_2 theme = g3_2.a;
            int themeKey = g3_2.b;
            long color = g2.m1_2.l(theme.a(restartComposer, themeKey).X(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null);
            long contentColor = theme.a(restartComposer, themeKey).G();
            // Fixed flags: 0xc00000 puts 6 in the content slot and 112 marks both 0.0F values and
            // null, so no bit of dirty reaches tb_2.c.
            tb_2.c(n_2.a(currentModifier, alpha), shape, color, contentColor, 0.0F, 0.0F, null,
                    VideoPlayIconSingletons.INSTANCE.getContent(), restartComposer, 12582912, 112);
            if (y_2.L()) {
                y_2.T();
            }
        } else {
            restartComposer.O();
        }
        h4_2 scope = restartComposer.m();
        if (scope != null) {
            androidx.compose.ui.e_2 finalModifier = currentModifier;
            float finalAlpha = alpha;
            scope.a((Function2<l1.o_2, Integer, Unit>) (nextComposer, force) -> restartVideoPlayIcon(finalModifier,
                    finalAlpha, changed, defaults, nextComposer, (int) force));
        }
    }

    // Called by the runtime to recompose this scope
    public static final Unit restartVideoPlayIcon(androidx.compose.ui.e_2 modifier, float alpha, int changed, int defaults,
            l1.o_2 composer, int force) {
        VideoPlayIcon(modifier, alpha, composer, m3_2.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
