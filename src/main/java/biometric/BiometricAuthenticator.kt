/*
 * Wraps androidx BiometricPrompt around the activity that MainActivityTracker currently holds.
 * authenticate shows a prompt that accepts strong biometrics, weak biometrics or the device
 * credential. It routes the results through AuthCallbackAdapter to the caller's AuthCallback and
 * adds this class's coroutine scope to error and failure calls. getBiometricStatus checks the same
 * authenticator set with BiometricManager and maps the result to BiometricStatus, and
 * openSecuritySettings opens the system security screen. When no activity is tracked, each entry
 * point does nothing or returns Undefined.
 */
package biometric

import android.content.Intent
import android.provider.Settings
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import app.setup.MainActivityTracker
import app.resources.StringResources
import kotlinx.coroutines.CoroutineScope
import host.HostActivity

class BiometricAuthenticator(
    private val activityProvider: MainActivityTracker,
    private val coroutineScope: CoroutineScope
) {
    fun authenticate(callback: AuthCallback) {
       // If mainActivity is null, no prompt appears and the callback gets no result.
       activityProvider.mainActivity?.showBiometricPrompt(callback)
    }

    fun HostActivity.showBiometricPrompt(callback: AuthCallback) {
        // The main executor runs the adapter's callbacks on the UI thread.
        val executor = ContextCompat.getMainExecutor(this)
        val biometricPrompt = BiometricPrompt(
            this,
            executor,
            AuthCallbackAdapter(callback, this@BiometricAuthenticator)
        )

        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(this.getString(StringResources.biometric_prompt_title)) // Set a title for your biometric prompt
            .setAllowedAuthenticators(BIOMETRIC_STRONG or BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    fun getBiometricStatus(): BiometricStatus {
        val context = activityProvider.mainActivity
        return if (context != null) {
                checkStatus(context)
        } else {
            BiometricStatus.Undefined
        }
    }
    fun checkStatus(
        context: HostActivity
    ): BiometricStatus {
        val biometricManager = BiometricManager.from(context)
        // canAuthenticate returns an int code, and only three codes are mapped. Any other code,
        // such as hardware unavailable, becomes Undefined.
        return when (val canAuthenticateVal =
            biometricManager.canAuthenticate(BIOMETRIC_STRONG or BIOMETRIC_WEAK or DEVICE_CREDENTIAL)) {
            BiometricManager.BIOMETRIC_SUCCESS ->
                BiometricStatus.Available

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                BiometricStatus.NotAvailable

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                BiometricStatus.MustEnroll

            else -> {
                BiometricStatus.Undefined
            }
        }
    }

    fun isAvailable(): Boolean {
        val status = getBiometricStatus()
        return status == BiometricStatus.Available
    }

    fun openSecuritySettings() {
        val panelIntent = Intent(Settings.ACTION_SECURITY_SETTINGS)
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task.
        panelIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activityProvider.mainActivity?.startActivity(panelIntent)
    }

    /**
     * Bridges BiometricPrompt's callback to AuthCallback. Each override calls super first, and the
     * error and failure handlers also receive the authenticator's coroutineScope.
     */
    private class AuthCallbackAdapter(
        private val callback: AuthCallback,
        private val authenticator: BiometricAuthenticator
    ) : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            callback.onAuthenticationError(
                authenticator.coroutineScope,
                errorCode,
                errString
            )
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            callback.onAuthenticationFailed(authenticator.coroutineScope)
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            callback.onAuthenticationSucceeded(result)
        }
    }
}
