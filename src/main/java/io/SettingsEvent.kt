package io

/** What a main-settings row asks the settings view model to do, instead of navigating. */
enum class SettingsEvent {
    ContactUs,
    ToggleDataPolicy,
    RevokeConsent,
    OpenPrivacyPolicy
}
