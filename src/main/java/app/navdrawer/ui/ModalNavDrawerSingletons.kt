package app.navdrawer.ui

import h1.g3_2
import h1.mb_2
import h1.va_2
import l1.o_2
import l1.y_2
import t1.v_2

object ModalNavDrawerSingletons {
    // Drawer item content: the item's label drawn with theme colors
    val myModalNavDrawerLambda: Function3<*, *, *, *> = v_2.c(1335981470, false, { data: va_2, composer: o_2, changed: Int ->
        var dirty = changed
        // Bits 6 are clear when the caller gave no state for data, so dirty records 4 if
        // composer.W(data) is true, otherwise 2.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.W(data)) 4 else 2)
        }
        // Bit 1 and the masked bits decide whether the body runs. For example, dirty 18 (data
        // recorded 2) skips to O(), while dirty 20 (data recorded 4) runs the body.
        if (composer.q((dirty and 0x13) != 18, dirty and 1)) {
            if (y_2.L()) {
                // This key must match the one passed to v_2.c above.
                y_2.U(1335981470, dirty, -1,
                    "com.example.nobluetick.core.navdrawer.ui.components.ComposableSingletons\$MyModalNavDrawerUiKt.lambda\$1335981470.<anonymous> (MyModalNavDrawerUi.kt:247)")
            }
            val theme = g3_2.a
            val themeKey = g3_2.b
            val contentColor = theme.a(composer, themeKey).X()
            mb_2.j(data, null, false, null, theme.a(composer, themeKey).G(), contentColor, 0L, 0L, 0L, composer, dirty and 0xe, 462)
            if (y_2.L()) {
                y_2.T()
            }
        } else {
            composer.O()
        }
    })
}
