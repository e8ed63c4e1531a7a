package app.di2

import android.content.Context
import android.content.Intent
import app.chatui.MenuActions
import app.flavors.FlavorsFeatures
import app.license.LicenseChecker
import app.license.LicenseResultHandler
import app.setup.MainActivityTracker
import com.taldelia.nobluetick.base.NotLicensedActivity
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import th.LicenseCheckerCallback

/**
 * What the whole app stands on: the tracker of the activity in front, this flavour's features and
 * the licence check.
 */
val coreModule: Module = module {
    singleOf(::MainActivityTracker)
    singleOf(::FlavorsFeatures)

    factoryOf(::LicenseChecker)
    factoryOf(::MenuActions)
    // A refused or failed check opens the not-licensed screen again with the reason.
    factory<LicenseCheckerCallback> {
        val context = androidContext()
        LicenseResultHandler(
            isFinishing = { false },
            sendKeepGoing = {},
            showNotLicensedDialog = { message -> showNotLicensed(context, message) }
        )
    }
}

private fun showNotLicensed(context: Context, message: String) {
    context.startActivity(
        Intent(context, NotLicensedActivity::class.java)
            .putExtra("error_key", message)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
