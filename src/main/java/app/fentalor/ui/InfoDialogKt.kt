package app.fentalor.ui

import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.g_2
import androidx.compose.ui.c_2
import androidx.compose.ui.e_2
import app.ui.commons.VerticalSpace
import app.details.itemDetailsSpinnerData
import app.media.FentaLorModel
import b4.a_2
import h1.c2_2
import h1.g0_2
import h1.g3_2
import h1.tb_2
import j0.z_2
import l1.m3_2
import l1.o_2
import l1.u5_2
import l1.y_2
import t1.v_2
import x3.i_2

fun InfoDialog(
    item: FentaLorModel,
    onDismissRequest: Function0<Unit>,
    composer: o_2,
    changed: Int
) {
    val `$composer` = composer.h(295363995)
    // changed packs flags per parameter: mask 6 for item, mask 0x30 for onDismissRequest, bit 1
    // apart.
    var dirty = changed
    // Only when the caller left item's bits at zero is W(item) asked: true sets 4, false sets 2.
    if (changed and 6 == 0) {
        dirty = (if (`$composer`.W(item)) 4 else 2) or changed
    }
    // Same rule for onDismissRequest in the 0x30 slot: F true sets 32, false sets 16.
    if (changed and 0x30 == 0) {
        dirty = dirty or (if (`$composer`.F(onDismissRequest)) 32 else 16)
    }
    // 0x13 covers bit 1 and both slots; the first argument is false only for dirty and 0x13 == 18,
    // i.e. 2 + 16 with bit 1 clear.
    if (`$composer`.q(dirty and 0x13 != 18, dirty and 1)) {
        if (y_2.L()) {
            y_2.U(
                295363995,
                dirty,
                -1,
                "com.example.nobluetick.features.whatappMedia.ui.actionsUI.InfoDialog (InfoDialog.kt:27)"
            )
        }
        // The flags argument shifts onDismissRequest's 0x30 bits down by 3 and ORs 0x180; dirty 36
        // gives 4 or 0x180 = 388.
        a_2.a(
            onDismissRequest,
            null,
            v_2.e(
                -339987548,
                true,
                { dialogComposer: o_2, dialogChanged: Int ->
                    if (dialogComposer.q(dialogChanged and 3 != 2, dialogChanged and 1)) {
                        // Same pattern as the outer check with mask 3: dialogChanged 2 makes q's
                        // first argument false.
                        if (y_2.L()) {
                            y_2.U(
                                -339987548,
                                dialogChanged,
                                -1,
                                "com.example.nobluetick.features.whatappMedia.ui.actionsUI.InfoDialog.<anonymous> (InfoDialog.kt:33)"
                            )
                        }
                        val elevation = i_2.f(6f)
                        tb_2.c(
                            f_2.p(g_2.h(e_2.a_5, 0.0f, 1, null), i_2.f(32f), 0.0f, 2, null),
                            r0.g_2.c(i_2.f(24f)),
                            0L,
                            0L,
                            elevation,
                            0.0f,
                            null,
                            v_2.e(
                                2070743337,
                                true,
                                { columnComposer: o_2, columnChanged: Int ->
                                    if (columnComposer.q(columnChanged and 3 != 2, columnChanged and 1)) {
                                        // Mask 3 with target 2 again, now on columnChanged.
                                        if (y_2.L()) {
                                            y_2.U(
                                                2070743337,
                                                columnChanged,
                                                -1,
                                                "com.example.nobluetick.features.whatappMedia.ui.actionsUI.InfoDialog.<anonymous>.<anonymous> (InfoDialog.kt:40)"
                                            )
                                        }
                                        val modifierCompanion = e_2.a_5
                                        val columnModifier = g_2.h(modifierCompanion, 0.0f, 1, null)
                                        val verticalArrangement = j0.g_2.a.k()
                                        val alignmentCompanion = z1.e_2.a
                                        val measurePolicy = z_2.a(
                                            verticalArrangement,
                                            alignmentCompanion.k(),
                                            columnComposer,
                                            0
                                        )
                                        // The hash is read before the node is set up so it can be
                                        // compared with D() below.
                                        val compositeKeyHash = l1.i_2.b(columnComposer, 0).hashCode()
                                        val localMap = columnComposer.s()
                                        val materializedModifier = c_2.e(columnComposer, columnModifier)
                                        val nodeCompanion = z2.g_2.T1
                                        val factory = nodeCompanion.a()
                                        if (columnComposer.k() == null) {
                                            l1.i_2.d()
                                        }
                                        // Opens the block that w() closes; both run exactly once
                                        // per pass of this branch.
                                        columnComposer.J()
                                        if (columnComposer.f()) {
                                            columnComposer.M(factory)
                                        } else {
                                            columnComposer.t()
                                        }
                                        val updater = u5_2.b(columnComposer)
                                        // Each value goes to its own nodeCompanion setter;
                                        // swapping e(), g() or f() sends values to the wrong
                                        // setter.
                                        u5_2.e(updater, measurePolicy, nodeCompanion.e())
                                        u5_2.e(updater, localMap, nodeCompanion.g())
                                        val setCompositeKeyHash = nodeCompanion.b()
                                        // The hash is rewritten when f() is true or the stored D()
                                        // differs, so an unchanged hash is not set again.
                                        if (updater.f() || updater.D() != compositeKeyHash) {
                                            updater.u(compositeKeyHash)
                                            updater.o(compositeKeyHash, setCompositeKeyHash)
                                        }
                                        u5_2.e(updater, materializedModifier, nodeCompanion.f())
                                        val columnScope = j0.e0_2.a
                                        // One value pads the details and sizes the VerticalSpace,
                                        // keeping both gaps equal.
                                        val spacing = 16f
                                        itemDetailsSpinnerData(
                                            f_2.n(g_2.h(modifierCompanion, 0.0f, 1, null), i_2.f(spacing)),
                                            item,
                                            columnComposer,
                                            6,
                                            0
                                        )
                                        VerticalSpace(null, i_2.f(spacing), columnComposer, 48, 1)
                                        val thickness = i_2.e.a()
                                        val dividerColor = g3_2.a.a(columnComposer, g3_2.b).G()
                                        c2_2.e(
                                            g_2.h(modifierCompanion, 0.0f, 1, null),
                                            thickness,
                                            dividerColor,
                                            columnComposer,
                                            54,
                                            0
                                        )
                                        // The same onDismissRequest also goes to a_2.a, so the
                                        // button and that call share one callback.
                                        g0_2.p(
                                            onDismissRequest,
                                            g_2.h(
                                                columnScope.b(modifierCompanion, alignmentCompanion.g()),
                                                0.0f,
                                                1,
                                                null
                                            ),
                                            false,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            InfoDialogSingletons.dismissButtonContent,
                                            columnComposer,
                                            805306368,
                                            508
                                        )
                                        columnComposer.w()
                                        if (y_2.L()) {
                                            y_2.T()
                                        }
                                    } else {
                                        // When q returns false the whole column body is bypassed
                                        // and only O() runs.
                                        columnComposer.O()
                                    }
                                },
                                dialogComposer,
                                54
                            ),
                            dialogComposer,
                            12607494,
                            108
                        )
                        if (y_2.L()) {
                            y_2.T()
                        }
                    } else {
                        dialogComposer.O()
                    }
                },
                `$composer`,
                54
            ),
            `$composer`,
            dirty shr 3 and 0xe or 0x180,
            2
        )
        if (y_2.L()) {
            y_2.T()
        }
    } else {
        `$composer`.O()
    }
    // m() may return null; then no restart lambda is registered.
    val restartScope = `$composer`.m()
    restartScope?.a(
        { restartComposer: o_2, restartChanged: Int ->
            InfoDialog(
                item,
                onDismissRequest,
                restartComposer,
                m3_2.a(changed or 1)
            )
        })
}
