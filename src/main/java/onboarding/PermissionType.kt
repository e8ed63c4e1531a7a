package onboarding

/** The permission a row of the permission page asks for. */
enum class PermissionType { NLS, PostNotification, BatteryOptimization }
