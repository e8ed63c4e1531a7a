/*
 * Reports setup as complete only when notification access is enabled, the app ignores battery
 * optimizations and the post-notifications permission is granted. Because && short-circuits, the
 * later checks are skipped once one fails.
 */
package app.setup

import app.batteryopt.BatteryOptimizationUtils
import app.permission.NotificationAccessChecker
import app.permission.NotificationPermissionHelper

class SetupStatusChecker (
    private val batteryOptimizationUtils: BatteryOptimizationUtils,
    private val notificationListenerPermissionUtils: NotificationAccessChecker,
    private val notificationPermission: NotificationPermissionHelper
){
    fun hasAllPermissions(): Boolean {
        return notificationListenerPermissionUtils.isNotificationAccessEnabled() && batteryOptimizationUtils.isIgnoringBatteryOptimizations() && notificationPermission.hasPostNotificationsPermission()
    }
}
