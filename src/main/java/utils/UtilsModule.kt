package utils

import app.autodelete.model.MainSettingsItemsProviders
import app.batteryopt.BatteryOptimizationDatastore
import app.chat.list.MessageListActions
import app.onboardingitems.OnBoardingItemsBuilder
import onboarding.PermissionPageItemProvider
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import tallaTec.ColorsGenerator
import tallaTec.RandomColorsGenerator
import vibration.VibrationSettings

/**
 * Helpers: item builders of the settings and onboarding lists (with the onboarding's battery
 * prompt store), colour generators, haptic feedback.
 */
val utilsModule: Module = module {
    singleOf(::ColorsGenerator)
    singleOf(::RandomColorsGenerator)
    factoryOf(::MainSettingsItemsProviders)
    factoryOf(::OnBoardingItemsBuilder)
    factoryOf(::PermissionPageItemProvider)
    singleOf(::BatteryOptimizationDatastore)
    factoryOf(::MessageListActions)
    factoryOf(::VibrationSettings)
}
