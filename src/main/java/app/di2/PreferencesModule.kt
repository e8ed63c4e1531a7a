/*
 * Registers the settings stores as Koin singletons. Each store is built once, and Koin fills its
 * constructor parameters. Every screen and worker that injects a store shares that one object.
 */
package app.di2

import app.autodelete.datastore.AutoDeleteDataStore
import app.autodelete.datastore.CustomCriteriaDataStore
import app.fentalor2.MediaDataStore
import app.media3.StatusesFolderAccess
import app.permission.NotificationPrefs
import app.preferences.GeneralDataStore2
import app.preferences.InterstitialSettings
import app.preferences.PackageListRepository
import app.rate.RatePreferences
import app.receivedstate.CriteriaDataStore
import app.settings2.SettingsStore
import app.voicenotes.storage.VoiceNotesFolderAccess
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The app's stored settings: each store wraps one DataStore file, so every caller shares one
 * instance.
 */
val preferencesModule: Module = module {
    // GeneralDataStore and GeneralDataStore2 come from different packages and are registered
    // separately. UserStateStore reads the pro flag through GeneralDataStore2's key.
    singleOf(::GeneralDataStore)
    singleOf(::GeneralDataStore2)
    singleOf(::InterstitialSettings)
    singleOf(::PackageListRepository)
    singleOf(::NotificationPrefs)
    singleOf(::SettingsStore)
    singleOf(::MediaDataStore)
    // The auto-delete settings and the two criteria stores are separate singletons, even though
    // their roles sound alike.
    singleOf(::AutoDeleteDataStore)
    singleOf(::CriteriaDataStore)
    singleOf(::CustomCriteriaDataStore)
    // The voice-note and statuses folder access objects are singletons too, so they share one
    // instance across callers.
    singleOf(::VoiceNotesFolderAccess)
    singleOf(::StatusesFolderAccess)
    singleOf(::RatePreferences)
}
