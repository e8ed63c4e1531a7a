package app.navdrawer.ui

import android.content.Context
import androidx.compose.foundation.layout.f_2
import androidx.compose.ui.c_2
import androidx.compose.ui.e_2
import androidx.compose.ui.platform.LocalContext
import app.R
import app.util.AppUtils
import d0.a1_2
import h1.g3_2
import h1.md_2
import j0.z_2
import l1.i_2
import l1.m3_2
import l1.o_2
import l1.u5_2
import l1.y_2

fun navDrawerHeader(composer: o_2, changed: Int) {
    val restartComposer = composer.h(-900443772)
    // With no parameters, only changed != 0 and its lowest bit decide whether the body runs or O()
    // skips it.
    if (restartComposer.q(changed != 0, changed and 1)) {
        if (y_2.L()) {
            y_2.U(-900443772, changed, -1,
                "com.example.nobluetick.core.navdrawer.ui.components.NavDrawerHeader (NavDrawerHeader.kt:22)")
        }
        val modifierCompanion = e_2.a_5
        val columnModifier = androidx.compose.foundation.layout.g_2.h(modifierCompanion, 0.0f, 1, null)
        val horizontalAlignment = z1.e_2.a.g()
        val measurePolicy = z_2.a(j0.g_2.a.k(), horizontalAlignment, restartComposer, 48)
        val compositeKeyHash = i_2.b(restartComposer, 0).hashCode()
        val localMap = restartComposer.s()
        val materializedModifier = c_2.e(restartComposer, columnModifier)
        val nodeFactory = z2.g_2.T1
        val constructor = nodeFactory.a()
        // A node can only be emitted when an applier is present
        if (restartComposer.k() == null) {
            i_2.d()
        }
        // J opens the column node and w() further down closes it, so the logo and title emitted in
        // between belong to it.
        restartComposer.J()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.t()
        }
        val updater = u5_2.b(restartComposer)
        u5_2.e(updater, measurePolicy, nodeFactory.e())
        u5_2.e(updater, localMap, nodeFactory.g())
        val setCompositeKeyHash = nodeFactory.b()
        // The key hash is written when updater.f() is true or the stored hash differs, so an
        // unchanged hash causes no write.
        if (updater.f() || updater.D() != compositeKeyHash) {
            updater.u(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        // The modifier is set last, after the measure policy, locals and key hash.
        u5_2.e(updater, materializedModifier, nodeFactory.f())
        a1_2.c(f3.c_2.c(R.drawable.app_logo, restartComposer, 0), null,
            d2.f_2.a(androidx.compose.foundation.layout.g_2.p(f_2.r(modifierCompanion, 0.0f, x3.i_2.f(24f), 0.0f, 0.0f, 13,
                null), x3.i_2.f(52f)), r0.g_2.c(x3.i_2.f(8f))), null, null, 0.0f, null, restartComposer, 48, 120)
        // The cast throws if the value held by LocalContext is not a Context.
        val appName = AppUtils.getAppName(restartComposer.N(LocalContext) as Context)
        val verticalPadding = 16f
        // The same 16 goes into the second and fourth padding arguments.
        val textModifier = f_2.r(modifierCompanion, 0.0f, x3.i_2.f(verticalPadding), 0.0f, x3.i_2.f(verticalPadding), 5, null)
        val theme = g3_2.a
        val themeKey = g3_2.b
        val textStyle = theme.e(restartComposer, themeKey).c()
        md_2.j(appName, textModifier, theme.a(restartComposer, themeKey).O(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle,
            restartComposer, 48, 0, 131064)
        restartComposer.w()
        if (y_2.L()) {
            y_2.T()
        }
    } else {
        restartComposer.O()
    }
    // Recomposition re-enters this function with bit 1 forced into changed through m3_2.a.
    val scope = restartComposer.m()
    if (scope != null) {
        scope.a { nextComposer: o_2, _: Int -> navDrawerHeader(nextComposer, m3_2.a(changed or 1)) }
    }
}
