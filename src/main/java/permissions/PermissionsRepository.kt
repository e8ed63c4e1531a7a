package permissions

import app.R
import app.batteryopt.BatteryOptimizationUtils
import app.chat3.UiText
import app.permission.NotificationAccessChecker
import app.permission.NotificationPermissionHelper
import app.resources.StringResources
import app.util.AppUtils
import onboarding.PermissionPageItem
import onboarding.PermissionType

/**
 * The rows of the permissions page, each with whether it is granted now: notification-listener
 * access, posting notifications (Android 13+) and the battery-optimisation exemption.
 */
class PermissionsRepository(
    private val notificationAccess: NotificationAccessChecker,
    private val notificationPermission: NotificationPermissionHelper,
    private val batteryOptimization: BatteryOptimizationUtils,
) {
    fun permissionItems(): List<PermissionPageItem> = buildList {
        add(
            PermissionPageItem(
                title = UiText.StringRes(StringResources.NOTIFICATION_ACCESS_TITLE),
                subTitle = UiText.StringRes(StringResources.NOTIFICATION_ACCESS_TEXT),
                isChecked = notificationAccess.isNotificationAccessEnabled(),
                type = PermissionType.NLS,
            )
        )
        if (AppUtils.needsNotificationPermission()) {
            add(
                PermissionPageItem(
                    title = UiText.StringRes(R.string.post_notifications_title),
                    subTitle = UiText.StringRes(R.string.post_notifications_text),
                    isChecked = notificationPermission.hasPostNotificationsPermission(),
                    type = PermissionType.PostNotification,
                )
            )
        }
        add(
            PermissionPageItem(
                title = UiText.StringRes(StringResources.ignore_battery_optimization),
                subTitle = UiText.StringRes(R.string.ignore_battery_optimization_text),
                isChecked = batteryOptimization.isIgnoringBatteryOptimizations(),
                type = PermissionType.BatteryOptimization,
            )
        )
    }
}
