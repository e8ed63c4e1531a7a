package utils

import app.autodelete.model.MainSettingsItemsProviders
import app.batteryopt.BatteryOptimizationSettings
import onboarding.OnboardingStepsProvider
import onboardingitems.OnboardingItemsBuilder
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import tallaTec.ColorsGenerator
import vibration.VibrationSettings

/**
 * Helpers: item builders of the settings and onboarding lists (with the onboarding's battery
 * prompt store), colour generators, haptic feedback.
 */
val utilsModule: Module = module {
    singleOf(::ColorsGenerator)
    factoryOf(::MainSettingsItemsProviders)
    factoryOf(::OnboardingItemsBuilder)
    factoryOf(::OnboardingStepsProvider)
    singleOf(::BatteryOptimizationSettings)
    factoryOf(::VibrationSettings)
}
