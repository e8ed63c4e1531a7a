// Stand-in for the Weplan SDK's public facade (com.zalrobex.weplansdk.WeplanSdk), which no registry serves.
// It keeps the app's calls working: isSdkProcess tells the SDK's own process from the app's, and the
// builder chain hands its credentials to the embedded fragment and answers through the callback.
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.zalrobex.weplansdk.init.WeplanSdkException

interface WeplanSdkCallback {
    fun onSdkInit()
    fun onSdkError(exception: WeplanSdkException)
}

object WeplanSdk {

    /** Name suffix of the process the SDK runs its own work in. */
    private const val SDK_PROCESS_SUFFIX = ":weplan"

    fun isSdkProcess(context: Context): Boolean =
        currentProcessName(context)?.endsWith(SDK_PROCESS_SUFFIX) ?: false

    fun withContext(context: Context): Builder = Builder(context.applicationContext ?: context)

    /** Forgets the credentials [Builder.enable] handed over. */
    fun disable(context: Context) {
        SdkRepositories.get(context).getCredentialsRepository().clear()
    }

    private fun currentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val pid = Process.myPid()
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }

    class Builder internal constructor(private val context: Context) {
        private var clientId: String = ""
        private var clientSecret: String = ""
        private var callback: WeplanSdkCallback? = null

        fun withClientId(clientId: String): Builder = apply { this.clientId = clientId }

        fun withClientSecret(clientSecret: String): Builder = apply { this.clientSecret = clientSecret }

        fun showingDefaultNotification(): Builder = this

        fun ofTypeCoverageInfo(): Builder = this

        fun listening(callback: WeplanSdkCallback): Builder = apply { this.callback = callback }

        /** Without a client id and secret the SDK cannot start and reports an error. */
        fun enable() {
            if (clientId.isBlank() || clientSecret.isBlank()) {
                callback?.onSdkError(WeplanSdkException("Client id and secret are required"))
                return
            }
            SdkRepositories.get(context).getCredentialsRepository().save(Credentials(clientId, clientSecret))
            callback?.onSdkInit()
        }
    }
}
