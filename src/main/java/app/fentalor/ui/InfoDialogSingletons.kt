package app.fentalor.ui

import app.resources.StringResources
import h1.g3_2
import h1.md_2
import j0.a3_2
import l1.o_2
import l1.y_2
import t1.v_2

/**
 * Held in an object, so every InfoDialog reuses this one dismiss button body.
 */
object InfoDialogSingletons {
    // Content of the dialog's dismiss button
    val dismissButtonContent = v_2.c(
        291223516,
        false,
        { textButtonScope: a3_2, composer: o_2, changed: Int ->
            if (composer.q(changed and 0x11 != 16, changed and 1)) {
                // q's first argument is false only when changed and 0x11 equals 16, e.g. changed
                // 16; 17 or 0 make it true.
                if (y_2.L()) {
                    y_2.U(
                        291223516,
                        changed,
                        -1,
                        "com.example.nobluetick.features.whatappMedia.ui.actionsUI.ComposableSingletons\$InfoDialogKt.lambda\$291223516.<anonymous> (InfoDialog.kt:58)"
                    )
                }
                // The label comes from StringResources.dismissLabel; the other arguments are
                // passed through as they stand.
                md_2.j(
                    f3.f_2.a(StringResources.dismissLabel, composer, 0),
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    g3_2.a.e(composer, g3_2.b).a(),
                    composer,
                    0,
                    0,
                    131070
                )
                // Paired with U above under the same y_2.L() check, so the two calls always stay
                // balanced.
                if (y_2.L()) {
                    y_2.T()
                }
            } else {
                // When q returns false only O() runs and the label is skipped.
                composer.O()
            }
        }
    )
}
