package app.di2

import autostart.dialog.AutoStartPermissionManager
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/** The vendor auto-start settings helper, shared by the auto-start dialog and the setup screens. */
val autoStartPermissionManager: Module = module {
    singleOf(::AutoStartPermissionManager)
}
