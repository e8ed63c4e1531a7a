/*
 * AndroidX App Startup calls create at app launch, which starts the permission repository with the
 * context and then initializes its shared instance.
 */
package dev.shreyaspatil.permissionFlow.initializer

import android.content.Context
import androidx.startup.Initializer
import permissions.PermissionRepository

class PermissionFlowInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        PermissionRepository.start(context)
        PermissionRepository.instance().init()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
