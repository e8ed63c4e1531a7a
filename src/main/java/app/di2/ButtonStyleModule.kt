package app.di2

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import app.wallpaper.WallpaperSelectionDataStore

/** The chat-background choice the wallpaper loaders read. */
val buttonStyle: Module = module {
    singleOf(::WallpaperSelectionDataStore)
}
