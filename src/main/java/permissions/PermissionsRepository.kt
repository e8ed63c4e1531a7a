package permissions

import app.batteryopt.BatteryOptimizationUtils
import app.permission.NotificationAccessChecker
import app.permission.NotificationPermissionHelper
import onboarding.OnboardingStepsProvider
import onboarding.PermissionPageItem

/**
 * The rows of the permissions page, each with whether it is granted now: notification-listener
 * access, posting notifications (Android 13+) and the battery-optimisation exemption.
 */
class PermissionsRepository(
    private val notificationAccess: NotificationAccessChecker,
    private val notificationPermission: NotificationPermissionHelper,
    private val batteryOptimization: BatteryOptimizationUtils,
) {
    fun permissionItems(): List<PermissionPageItem> = OnboardingStepsProvider().permissionItemsFor(
        accessGranted = notificationAccess.isNotificationAccessEnabled(),
        storageGranted = batteryOptimization.isIgnoringBatteryOptimizations(),
        bigTextGranted = notificationPermission.hasPostNotificationsPermission(),
    )
}
