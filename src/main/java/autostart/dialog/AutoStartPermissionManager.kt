package autostart.dialog

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Opens the vendor screen where the user lets the app start on its own (auto-start), on the
 * phone brands that have one. Each brand lists its known screens, tried in order.
 */
class AutoStartPermissionManager(private val context: Context) {

    enum class Brand { XIAOMI, OPPO, VIVO, HUAWEI, HONOR, ONEPLUS, ASUS, LETV, NOKIA, SAMSUNG, OTHER }

    private var launchFailureListener: ((Exception, String?) -> Unit)? = null

    fun setLaunchFailureListener(listener: (Exception, String?) -> Unit) {
        launchFailureListener = listener
    }

    /** Starts the first vendor screen that opens; reports to [onFailure] when none does. */
    fun launch(onFailure: ((Exception, String?) -> Unit)? = launchFailureListener) {
        val brand = brand()
        var lastError: Exception = IllegalStateException("No auto-start screen for brand $brand")
        for (component in COMPONENTS[brand].orEmpty()) {
            try {
                context.startActivity(
                    Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                return
            } catch (e: Exception) {
                lastError = e
            }
        }
        onFailure?.invoke(lastError, "manufacturer: ${Build.MANUFACTURER}")
    }

    companion object {
        private val COMPONENTS: Map<Brand, List<ComponentName>> = mapOf(
            Brand.XIAOMI to listOf(
                ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            ),
            Brand.OPPO to listOf(
                ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
                ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
                ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            ),
            Brand.VIVO to listOf(
                ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
                ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            ),
            Brand.HUAWEI to listOf(
                ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
                ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            ),
            Brand.HONOR to listOf(
                ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            ),
            Brand.ONEPLUS to listOf(
                ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"),
            ),
            Brand.ASUS to listOf(
                ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"),
            ),
            Brand.LETV to listOf(
                ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            ),
            Brand.NOKIA to listOf(
                ComponentName("com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"),
            ),
            Brand.SAMSUNG to listOf(
                ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            ),
        )

        fun brand(): Brand = when (Build.MANUFACTURER.orEmpty().lowercase()) {
            "xiaomi", "redmi", "poco" -> Brand.XIAOMI
            "oppo", "realme" -> Brand.OPPO
            "vivo", "iqoo" -> Brand.VIVO
            "huawei" -> Brand.HUAWEI
            "honor" -> Brand.HONOR
            "oneplus" -> Brand.ONEPLUS
            "asus" -> Brand.ASUS
            "letv" -> Brand.LETV
            "hmd global", "nokia" -> Brand.NOKIA
            "samsung" -> Brand.SAMSUNG
            else -> Brand.OTHER
        }

        fun getBrand(): Brand = brand()

        fun isAvailable(): Boolean = COMPONENTS.containsKey(brand())

        fun isAutoStartAvailable(): Boolean = isAvailable()

        fun isAutoStartSupported(): Boolean = isAvailable()

        /** Package of the brand's auto-start screen; empty when the brand has none. */
        fun autoStartPackageName(): String = COMPONENTS[brand()]?.firstOrNull()?.packageName.orEmpty()
    }
}
