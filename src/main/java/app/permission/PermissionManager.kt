package app.permission

import androidx.activity.result.ActivityResultLauncher
import android.Manifest
import app.util.AppUtils
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import permissions.PermissionLauncherHelper
import permissions.PermissionRepository
import permissions.PermissionResult
import permissions.PermissionStatus

/**
 * Provides the storage permissions required on the running OS version
 * - Tiramisu or higher: READ_MEDIA_IMAGES, READ_MEDIA_VIDEO
 * - below Tiramisu: READ_EXTERNAL_STORAGE
 * and exposes the state of these permissions.
 * */
class PermissionManager {

    /**
     * Collects the state of the required permissions and reports whether they are granted
     * */
    suspend fun collectPermissionState(onChanged: (Boolean) -> Unit) {
        // The flows are StateFlows and never complete, so this call suspends until its coroutine
        // is cancelled.
        if (AppUtils.isTiramisuOrHigher()) {
            getPermissionsFlow().collectLatest { onChanged(it.isGranted) }
        } else {
            getFirstPermissionFlow().collectLatest { onChanged(it.isAllGranted) }
        }
    }

    fun getPermissionsFlow(): StateFlow<PermissionStatus> {
        return PermissionRepository.getInstance().observeAll(*getRequiredPermissions().toTypedArray())
    }

    fun getFirstPermissionFlow(): StateFlow<PermissionResult> {
        // Index 0 exists because the list always has at least one entry. Below Tiramisu it is the
        // only entry.
        return PermissionRepository.getInstance().observe(getRequiredPermissions()[0])
    }

    fun getRequiredPermissions(): List<String> {
        return if (AppUtils.isTiramisuOrHigher()) {
            listOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    // Only the required permissions are checked; true when none of them is in the map
    fun areAllGranted(permissionsMap: Map<String, Boolean>): Boolean {
        val requiredPermissions = getRequiredPermissions()
        // Extra keys are ignored and an empty result passes `all`. For example,
        // {READ_MEDIA_IMAGES=true, CAMERA=false} on Tiramisu gives true.
        return permissionsMap.filterKeys { it in requiredPermissions }
            .values.all { it }
    }

    fun launchPermissionRequest(permissionLauncher: ActivityResultLauncher<Array<String>>) {
        PermissionLauncherHelper.launch(
            launcher = permissionLauncher,
            *getRequiredPermissions().toTypedArray()
        )
    }
}
