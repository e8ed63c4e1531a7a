package onboarding

import app.R
import app.chat3.UiText
import app.resources.StringResources
import app.util.AppUtils

/**
 * The rows of the permissions page for the given grants: notification-listener access, posting
 * notifications (Android 13+ only) and the battery-optimisation exemption. The onboarding names the
 * exemption `storageGranted` and the notification permission `bigTextGranted`.
 */
class OnboardingStepsProvider {

    fun permissionItemsFor(
        accessGranted: Boolean,
        storageGranted: Boolean,
        bigTextGranted: Boolean,
    ): List<PermissionPageItem> = buildList {
        add(
            PermissionPageItem(
                title = UiText.StringRes(StringResources.NOTIFICATION_ACCESS_TITLE),
                subTitle = UiText.StringRes(StringResources.NOTIFICATION_ACCESS_TEXT),
                isChecked = accessGranted,
                type = PermissionType.NLS,
            )
        )
        if (AppUtils.needsNotificationPermission()) {
            add(
                PermissionPageItem(
                    title = UiText.StringRes(R.string.post_notifications_title),
                    subTitle = UiText.StringRes(R.string.post_notifications_text),
                    isChecked = bigTextGranted,
                    type = PermissionType.PostNotification,
                )
            )
        }
        add(
            PermissionPageItem(
                title = UiText.StringRes(StringResources.ignore_battery_optimization),
                subTitle = UiText.StringRes(R.string.ignore_battery_optimization_text),
                isChecked = storageGranted,
                type = PermissionType.BatteryOptimization,
            )
        )
    }
}
