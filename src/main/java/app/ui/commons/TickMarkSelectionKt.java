/*
 * Wraps the tick-mark icon content from TickMarkSelectionSingletons in tb_2.c, using the caller's
 * modifier, shape, two colors and elevation. TickMarkSelection packs per-argument change flags
 * into dirty, fills in values for arguments flagged in defaults, then forwards the matching flag
 * bits. It finally registers a lambda on the scope from m() that calls restartTickMarkSelection
 * with the resolved values and the original masks.
 */
package app.ui.commons;

import g2.v3_2;

import h1.g3_2;
import h1.tb_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l1.h4_2;
import l1.m3_2;
import l1.y_2;

public abstract class TickMarkSelectionKt {
    /**
     * Each argument owns a 3-bit slot in changed and dirty: modifier bits 1-2 (2, 4, 6), shape
     * 0x30, inner color 0x180, outer color 0xc00, elevation 0x6000, with bit 0 kept apart.
     * defaults bits 0-4 flag the same five arguments, in that order, as not supplied.
     */
    public static final void TickMarkSelection(androidx.compose.ui.e_2 modifier, v3_2 shape, long selectedInnerCircleColor,
            long selectedOuterCircleColor, float elevation, l1.o_2 composer, int changed, int defaults) {
        // Bits of dirty record which arguments changed since the last composition
        int dirty = changed;
        l1.o_2 restartComposer = composer.h(1935885439);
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
        v3_2 currentShape;
        if ((changed & 0x30) == 0) {
            int flag;
            // A defaulted shape records 16 without consulting W.
            if ((defaults & 2) == 0) {
                currentShape = shape;
                if (restartComposer.W(shape)) {
                    flag = 32;
                } else {
                    flag = 16;
                }
            } else {
                currentShape = shape;
                flag = 16;
            }
            dirty |= flag;
        } else {
            currentShape = shape;
        }
        if ((changed & 0x180) == 0) {
            int flag;
            // The && short-circuits, so e is called only for a supplied color; a defaulted one
            // records 128 (1024 for the outer color below).
            if ((defaults & 4) == 0 && restartComposer.e(selectedInnerCircleColor)) {
                flag = 256;
            } else {
                flag = 128;
            }
            dirty |= flag;
        }
        if ((changed & 0xc00) == 0) {
            int flag;
            if ((defaults & 8) == 0 && restartComposer.e(selectedOuterCircleColor)) {
                flag = 2048;
            } else {
                flag = 1024;
            }
            dirty |= flag;
        }
        int elevationDefault = defaults & 0x10;
        // Elevation follows the modifier's pattern, not the colors': a default sets both bits,
        // 0x6000.
        if (elevationDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.b(elevation) ? 16384 : 8192;
        }
        // False only when every slot has its lower bit set (2 + 16 + 128 + 1024 + 8192 = 9362) and
        // bit 0 is clear; a changed shape records 32 instead of 16, the masked value drops to
        // 9346, and the body runs.
        if (restartComposer.q((dirty & 0x2493) != 9362, dirty & 1)) {
            restartComposer.G();
            // restartTickMarkSelection sets bit 0 of changed, so a restarted call with Q() false
            // lands here and keeps its captured values, which already hold substituted defaults;
            // only the slots of defaulted shape and colors are cleared.
            if ((changed & 1) != 0 && !restartComposer.Q()) {
                restartComposer.O();
                if ((defaults & 2) != 0) {
                    dirty &= ~0x70;
                }
                if ((defaults & 4) != 0) {
                    dirty &= ~0x380;
                }
                if ((defaults & 8) != 0) {
                    dirty &= ~0x1c00;
                }
            } else {
                // Every flagged default is substituted; shape and color slots are zeroed, so
                // tb_2.c gets no change flags for values computed here.
                if (modifierDefault != 0) {
                    currentModifier = androidx.compose.ui.e_2.a_5;
                }
                if ((defaults & 2) != 0) {
                    currentShape = r0.g_2.e();
                    dirty &= ~0x70;
                }
                if ((defaults & 4) != 0) {
                    selectedInnerCircleColor = g3_2.a.a(restartComposer, g3_2.b).O();
                    dirty &= ~0x380;
                }
                if ((defaults & 8) != 0) {
                    selectedOuterCircleColor = g3_2.a.a(restartComposer, g3_2.b).y();
                    dirty &= ~0x1c00;
                }
                if (elevationDefault != 0) {
                    elevation = x3.i_2.f(0);
                }
            }
            restartComposer.x();
            if (y_2.L()) {
                y_2.U(1935885439, dirty, -1,
                        "com.example.chatreader.ui.commons.TickMarkSelection (TickMarkSelection.kt:25)");
            }
            // Flags are remapped to tb_2.c's positions: slots 0-3 pass through, elevation moves
            // from bits 13-15 to 16-18 via << 3 because a 0.0F precedes it, and 0xc00000 puts 6 in
            // slot 7 for the content. The trailing 80 sets bits 4 and 6, the places of the literal
            // 0.0F and null.
            tb_2.c(currentModifier, currentShape, selectedInnerCircleColor, selectedOuterCircleColor, 0.0F, elevation, null,
                    TickMarkSelectionSingletons.INSTANCE.getContent(), restartComposer,
                    dirty & 0xe | 0xc00000 | dirty & 0x70 | dirty & 0x380 | dirty & 0x1c00 | dirty << 3 & 0x70000, 80);
            if (y_2.L()) {
                y_2.T();
            }
        } else {
            restartComposer.O();
        }
        // m() may return null, and then no restart lambda is registered.
        h4_2 scope = restartComposer.m();
        if (scope != null) {
            // These locals hold the resolved values for the lambda, while changed and defaults go
            // through unmodified.
            androidx.compose.ui.e_2 finalModifier = currentModifier;
            v3_2 finalShape = currentShape;
            long finalInnerCircleColor = selectedInnerCircleColor;
            long finalOuterCircleColor = selectedOuterCircleColor;
            float finalElevation = elevation;
            scope.a((Function2<l1.o_2, Integer, Unit>) (nextComposer, force) -> restartTickMarkSelection(finalModifier,
                    finalShape, finalInnerCircleColor, finalOuterCircleColor, finalElevation, changed, defaults,
                    nextComposer, (int) force));
        }
    }

    // Called by the runtime to recompose this scope
    public static final Unit restartTickMarkSelection(androidx.compose.ui.e_2 modifier, v3_2 shape,
            long selectedInnerCircleColor, long selectedOuterCircleColor, float elevation, int changed, int defaults,
            l1.o_2 composer, int force) {
        // Bit 0 of changed is set before it goes through m3_2.a; TickMarkSelection tests that bit
        // to decide whether to recompute defaults.
        TickMarkSelection(modifier, shape, selectedInnerCircleColor, selectedOuterCircleColor, elevation, composer,
                m3_2.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
