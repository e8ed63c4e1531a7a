/*
 * Collects diagnostic state into plain text for support emails. buildReport is a suspend function
 * that reads notification-access, battery-optimization, auto-start, permission and selected-app
 * state into one string. describeProblem produces the matching subject line.
 */
package app.mail

import android.content.Context
import app.permission.NotificationAccessChecker
import app.permission.NotificationPermissionHelper
import app.batteryopt.BatteryOptimizationUtils
import app.chatui.ChatAppHelper
import app.preferences.PackageListRepository
import app.setup.getDeviceInfo
import app.util.firstItemOf
import app.autostart.AutoStartChecker
import app.ui.commons.ProblemType

class SupportReportBuilder(
    private val notificationListenerPermissionUtils: NotificationAccessChecker,
    private val batteryOpt: BatteryOptimizationUtils,
    private val chatAppUtils: ChatAppHelper,
    private val chatAppsSelectionDataStore: PackageListRepository,
    private val context: Context,
    private val notificationPermission: NotificationPermissionHelper
) {
    suspend fun buildReport(): String {
        val byPackage = notificationListenerPermissionUtils.isAppInEnabledPackages()
        val byClass = notificationListenerPermissionUtils.isListenerServiceEnabled()
        val isTotal = notificationListenerPermissionUtils.isNotificationAccessEnabled()
        val battery = batteryOpt.isIgnoringBatteryOptimizations()
        val withCounts = chatAppUtils.buildPackSummary()
        // joinToString uses its default ", " separator, so the list shows display names such as
        // "A, B", not package names.
        val selected = chatAppsSelectionDataStore.getDistinctPackages().firstItemOf()
        val selectedApps = selected.joinToString {
            chatAppUtils.getAppName(it)
        }
        // The report ends with a dashed separator and a prompt line, so the text after it reads as
        // the user's own message.
        return "Device Info: ${
            getDeviceInfo()
        }\n${describeAutoStart()}\nService: byPackage: $byPackage, byClass: $byClass, isTotal: $isTotal," +
                "\nIs notification permission granted: ${notificationPermission.hasPostNotificationsPermission()}, are enabled:${notificationPermission.areNotificationsEnabled2()}" +
                ", battery_ignored: $battery\nSelected apps: $selectedApps\n, withCounts: $withCounts" +
                "\n-----------------------------------------\n" +
                "Add your message here:\n"
    }


    fun describeProblem(currentProblemType: ProblemType): String {
        val prefix = "Problem: ${context.applicationContext.packageName}"
        // Because this when has no else branch, adding a value to ProblemType will not compile
        // until a branch for it is added here. For example, MessagesNotSaved gives "Problem:
        // <package>: Messages not received".
        return when (currentProblemType) {
            ProblemType.MessagesNotSaved -> "$prefix: Messages not received"
            ProblemType.RequestFeature -> "$prefix: Request new features"
            ProblemType.Another -> "$prefix: Another"
        }
    }

    /**
     * The application context is passed in, so the checker never receives an Activity context.
     */
    fun describeAutoStart(): String =
        "AutoStart: ${AutoStartChecker.getInstance().getAutoStartStatus(context.applicationContext)}"
}
