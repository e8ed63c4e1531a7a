package app.navdrawer.ui

import a6.a_2
import a6.c_2
import androidx.compose.ui.e_2
import androidx.lifecycle.r_2
import app.components.StatusIndicator
import app.navdrawer.ApplyResult
import app.navdrawer.NavDrawerItemTwo
import app.navdrawer.NavItemAction
import app.navigation.AppDestination
import app.setup.SetupStatusChecker
import d2.n_2
import g2.m1_2
import h1.g3_2
import h1.md_2
import h1.tb_2
import j0.b3_2
import j0.w2_2
import j0.z2_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import l1.c1_2
import l1.c5_2
import l1.h2_2
import l1.m3_2
import l1.o_2
import l1.p5_2
import l1.u5_2
import l1.y_2
import t1.v_2
import x3.i_2

@Suppress("UNCHECKED_CAST")
fun navDrawerItem(modifier: e_2?, item: NavDrawerItemTwo, onClick: () -> Unit, composer: o_2, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.h(1818735200)
    val modifierDefault = defaults and 1
    var currentModifier = modifier
    // When bit 1 of defaults is set, the modifier argument is ignored: dirty marks it with 6 and
    // the body substitutes e_2.a_5.
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.W(modifier)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.W(item)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.F(onClick)) 256 else 128)
    }
    if (restartComposer.q((dirty and 0x93) != 146, dirty and 1)) {
        if (modifierDefault != 0) {
            currentModifier = e_2.a_5
        }
        if (y_2.L()) {
            y_2.U(1818735200, dirty, -1,
                "com.example.nobluetick.core.navdrawer.ui.components.NavDrawerItemUI (NavDrawerItemUI.kt:46)")
        }
        // These two X calls are closed by the two R calls below. An extra or missing R would
        // misalign every later group.
        restartComposer.X(-1168520582)
        val koinScope = su.f_2.i(restartComposer, 0)
        restartComposer.X(-1633490746)
        val koinChanged = restartComposer.W(null) or restartComposer.W(koinScope)
        var checkerSlot = restartComposer.D()
        // The checker is resolved once and cached in the slot. It is resolved again only when
        // koinChanged is true.
        if (koinChanged || checkerSlot === o_2.a.a()) {
            checkerSlot = iv.b_2.f(koinScope, SetupStatusChecker::class, null, null, 4, null)
            restartComposer.u(checkerSlot)
        }
        restartComposer.R()
        restartComposer.R()
        val statusChecker = checkerSlot as SetupStatusChecker
        val lifecycleState = a_2.c((restartComposer.N(c_2.c()) as androidx.lifecycle.y_2).lifecycle.currentStateFlow, null, null,
            null, restartComposer, 0, 7)
        var statusSlot = restartComposer.D()
        val composerCompanion = o_2.a
        // The status holder is created once, with null meaning no check has finished, and it keeps
        // its value across recompositions.
        if (statusSlot === composerCompanion.a()) {
            statusSlot = c5_2.i(null, null, 2, null)
            restartComposer.u(statusSlot)
        }
        val statusState = statusSlot as h2_2
        val currentLifecycleState = lifecycleStateOf(lifecycleState)
        val action = item.action
        // (dirty and 0x70) == 32 holds when item recorded 32 above. A changed item, lifecycle
        // state or checker therefore rebuilds the polling block.
        val effectChanged = ((dirty and 0x70) == 32) or restartComposer.W(lifecycleState) or restartComposer.F(statusChecker)
        var effectSlot = restartComposer.D()
        if (effectChanged || effectSlot === composerCompanion.a()) {
            // While the setup destination is shown and resumed, re-check its status every two seconds
            val pollStatus: suspend CoroutineScope.() -> Unit = poll@{
                val itemAction = item.action
                // Destination and lifecycle are checked once on entry. The loop below never
                // re-checks them and ends only when its coroutine is cancelled, which delay
                // observes.
                if (itemAction !is NavItemAction.Navigate || lifecycleStateOf(lifecycleState) != r_2.b_2.RESUMED
                    || itemAction.destination != AppDestination.Setup) {
                    return@poll
                }
                while (true) {
                    // Waiting comes first, so the first result arrives about 2000 ms after start.
                    // Until then the status stays null and no indicator shows.
                    delay(2000L)
                    setSetupStatus(statusState, statusChecker.isSetupComplete())
                }
            }
            effectSlot = pollStatus
            restartComposer.u(effectSlot)
        }
        // The block receives action and the current lifecycle state. Inside, it reads
        // lifecycleState only at its start.
        c1_2.f(action, currentLifecycleState, effectSlot as suspend CoroutineScope.() -> Unit, restartComposer, 0)
        val modifierCompanion = e_2.a_5
        val cornerRadius = 16f
        val clippedModifier = d2.f_2.a(modifierCompanion, r0.g_2.c(i_2.f(cornerRadius)))
        // The click lambda is rebuilt only when the onClick bits equal 256. Otherwise the earlier
        // lambda, which captured the earlier onClick, is reused.
        val clickChanged = (dirty and 0x380) == 256
        var clickSlot = restartComposer.D()
        if (clickChanged || clickSlot === composerCompanion.a()) {
            clickSlot = { onClick() }
            restartComposer.u(clickSlot)
        }
        // Clipping comes first in the chain, then b_2.j with the click lambda, and the caller's
        // modifier is appended last.
        val surfaceModifier = androidx.compose.foundation.b_2.j(clippedModifier, false, null, null, null, clickSlot as () -> Unit, 15, null).f(currentModifier)
        val shape = r0.g_2.c(i_2.f(cornerRadius))
        val containerColor = m1_2.b.e()
        val contentColor = g3_2.a.a(restartComposer, g3_2.b).O()
        tb_2.c(surfaceModifier, shape, containerColor, contentColor, 0.0f, 0.0f, null,
            v_2.e(1841782459, true, { contentComposer: o_2, contentChanged: Int ->
                navDrawerItemContent(item, statusState, contentComposer, contentChanged)
            }, restartComposer, 54), restartComposer, 12583296, 112)
        if (y_2.L()) {
            y_2.T()
        }
    } else {
        restartComposer.O()
    }
    val scope = restartComposer.m()
    if (scope != null) {
        // Restart passes the resolved modifier, but with defaults bit 1 set it is replaced by
        // e_2.a_5 again.
        val finalModifier = currentModifier
        scope.a { nextComposer: o_2, _: Int ->
            navDrawerItem(finalModifier, item, onClick, nextComposer, m3_2.a(changed or 1), defaults)
        }
    }
}

fun lifecycleStateOf(lifecycleState: p5_2): r_2.b_2 {
    // The cast throws if the state holds anything other than r_2.b_2.
    return lifecycleState.value as r_2.b_2
}

fun navDrawerItemContent(item: NavDrawerItemTwo, statusState: h2_2, composer: o_2, changed: Int) {
    if (composer.q((changed and 3) != 2, changed and 1)) {
        if (y_2.L()) {
            y_2.U(1841782459, changed, -1,
                "com.example.nobluetick.core.navdrawer.ui.components.NavDrawerItemUI.<anonymous> (NavDrawerItemUI.kt:87)")
        }
        val modifierCompanion = e_2.a_5
        val rowModifier = androidx.compose.foundation.layout.g_2.h(modifierCompanion, 0.0f, 1, null)
        val alignment = z1.e_2.a
        val verticalAlignment = alignment.i()
        val arrangement = j0.g_2.a
        val rowMeasurePolicy = w2_2.b(arrangement.j(), verticalAlignment, composer, 48)
        val compositeKeyHash = l1.i_2.b(composer, 0).hashCode()
        val localMap = composer.s()
        val materializedModifier = androidx.compose.ui.c_2.e(composer, rowModifier)
        val nodeFactory = z2.g_2.T1
        val constructor = nodeFactory.a()
        // This follows the same node sequence as the outer row. This J is closed by the first w()
        // after the title.
        if (composer.k() == null) {
            l1.i_2.d()
        }
        composer.J()
        if (composer.f()) {
            composer.M(constructor)
        } else {
            composer.t()
        }
        val updater = u5_2.b(composer)
        u5_2.e(updater, rowMeasurePolicy, nodeFactory.e())
        u5_2.e(updater, localMap, nodeFactory.g())
        val setCompositeKeyHash = nodeFactory.b()
        if (updater.f() || updater.D() != compositeKeyHash) {
            updater.u(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        u5_2.e(updater, materializedModifier, nodeFactory.f())
        val weightedModifier = z2_2.a(b3_2.a, modifierCompanion, 1.0f, false, 2, null)
        val spacing = 8f
        val innerModifier = androidx.compose.foundation.layout.f_2.r(weightedModifier, 0.0f, 0.0f, i_2.f(spacing), 0.0f, 11, null)
        val innerAlignment = alignment.i()
        val innerMeasurePolicy = w2_2.b(arrangement.r(i_2.f(spacing)), innerAlignment, composer, 54)
        val innerKeyHash = l1.i_2.b(composer, 0).hashCode()
        val innerLocalMap = composer.s()
        val innerMaterialized = androidx.compose.ui.c_2.e(composer, innerModifier)
        val innerConstructor = nodeFactory.a()
        if (composer.k() == null) {
            l1.i_2.d()
        }
        composer.J()
        if (composer.f()) {
            composer.M(innerConstructor)
        } else {
            composer.t()
        }
        val innerUpdater = u5_2.b(composer)
        u5_2.e(innerUpdater, innerMeasurePolicy, nodeFactory.e())
        u5_2.e(innerUpdater, innerLocalMap, nodeFactory.g())
        val setInnerKeyHash = nodeFactory.b()
        if (innerUpdater.f() || innerUpdater.D() != innerKeyHash) {
            innerUpdater.u(innerKeyHash)
            innerUpdater.o(innerKeyHash, setInnerKeyHash)
        }
        u5_2.e(innerUpdater, innerMaterialized, nodeFactory.f())
        h1.z2_2.d(f3.c_2.c(item.iconRes, composer, 0), null, null, 0L, composer, 48, 12)
        md_2.j(item.title.asString(composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            g3_2.a.e(composer, g3_2.b).c(), composer, 0, 0, 131070)
        // This closes the inner row, so the badge and indicator go into the outer row, beside the
        // weighted inner row.
        composer.w()
        val badge = item.badge
        // Each branch opens a group with its own key, and the shared R below closes it. This keeps
        // the slot layout aligned whichever branch runs.
        if (badge is ApplyResult.Success) {
            composer.X(-683660518)
            val fadedModifier = n_2.a(modifierCompanion, 0.7f)
            androidx.compose.material3.a_2.c(badge.value, null, fadedModifier, null, false, null, null, composer, 432,
                120)
        } else {
            composer.X(-687706421)
        }
        composer.R()
        // The indicator is shown only once a check reported an incomplete setup
        val status = setupStatusOf(statusState)
        if (status == null) {
            composer.X(-683428763)
        } else {
            composer.X(-683428762)
            // Only false shows the indicator; true shows nothing, as does null above.
            if (!status) {
                composer.X(2033981975)
                StatusIndicator.render(null, 0.0f, composer, 0, 3)
            } else {
                composer.X(2029674990)
            }
            composer.R()
        }
        // This closes the group opened by either status branch.
        composer.R()
        // This closes the outer row opened at the top.
        composer.w()
        if (y_2.L()) {
            y_2.T()
        }
    } else {
        composer.O()
    }
}

fun setupStatusOf(statusState: h2_2): Boolean? {
    // Null means no status check has completed yet.
    return statusState.value as Boolean?
}

fun setSetupStatus(statusState: h2_2, status: Boolean?) {
    statusState.value = status
}
