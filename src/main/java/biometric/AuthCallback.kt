package biometric

import androidx.biometric.BiometricPrompt
import kotlinx.coroutines.CoroutineScope

/** What the caller of BiometricAuthenticator.authenticate hears back from the prompt. */
interface AuthCallback {
    /** The session ended without success (error, cancel, lockout). */
    fun onAuthenticationError(coroutineScope: CoroutineScope, errorCode: Int, errString: CharSequence)

    /** One rejected attempt; the prompt stays open. */
    fun onAuthenticationFailed(coroutineScope: CoroutineScope)

    fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult)
}
