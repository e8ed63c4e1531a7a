package app.di2

import app.appearance.ThemeDataStore
import app.preferences.RewardDataStore
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/** The theme and colour stores the theme picker, the app theme and the rewarded themes read. */
val themeColorPickerViewModel: Module = module {
    singleOf(::ThemeDataStore)
    singleOf(::RewardDataStore)
}
