/*
 * Registers AppLockViewModel with Koin's view-model scoping, and LockPreferences and
 * BiometricAuthenticator as singletons.
 */
package app.di2

import app.lock.LockPreferences
import app.lock2.AppLockViewModel
import biometric.BiometricAuthenticator
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

val viewModelModule: Module = module {

    viewModelOf(::AppLockViewModel)

    singleOf(::LockPreferences)

    single<BiometricAuthenticator>() {
        // The dispatcher is looked up by the "main_dispatchers" qualifier, so a definition
        // registered under that exact name must be loaded.
        BiometricAuthenticator(get(), get(named("main_dispatchers")))
    }
}
