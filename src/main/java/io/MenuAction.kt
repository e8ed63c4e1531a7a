package io

/**
 * What a tap on a settings row asks for; screens and view models switch on it.
 */
enum class MenuAction {
    OpenNotificationAccessSetting,
    IgnoreBatteryOptimization,
    OpenAppInSettings,
    LaunchAutoStartSettings,
    Use24HoursFormat,
    ToggleUseDynamicColors,
    ToggleShowAllTab,
    OpenThemes,
    MessagePreviewRows,
    LaunchReceivedMessageNotificationSettings,
    LaunchCustomWallpaper,
    LaunchChangeChatAppSelection,
    LaunchAutoDeleteSettings,
    ContactUs,
    ReverseStatusesConfirmDelete,
    ReverseAutoPlayStatus,
    ReverseMediaConfirmDelete,
    ReverseAutoPlayMediaVideo
}
