/*
 * Turns license callback results into a KeepGoingWrapper verdict for the host and, on refusal or
 * error, a not-licensed dialog. The host supplies three lambdas: isFinishing gates all output,
 * sendKeepGoing receives the verdict, and showNotLicensedDialog gets the same text. Each handler
 * builds its log lines first, and the early return on a finishing host comes only after them.
 */
package app.license

import app.chatui.MainThreadChecker
import th.LicenseCheckerCallback

class LicenseResultHandler(
    private val isFinishing: () -> Boolean,
    private val sendKeepGoing: (KeepGoingWrapper) -> Unit,
    private val showNotLicensedDialog: (String) -> Unit
) : LicenseCheckerCallback {

    override fun onAllow(code: Int) {
        logDebug { licenseAllowedMessage() }
        // Returning early means a finishing host gets neither a verdict nor a dialog.
        if (isFinishing()) return
        sendKeepGoing(KeepGoingWrapper(true, "Policy allows, code: $code"))
    }


    override fun onError(code: Int) {
        logDebug { appErrorMessage(code) }
        if (isFinishing()) return
        // An unmatched code leaves dialogError null, so for code 5 the text reads "Error code
        // message: null, error code: 5".
        val dialogError = DialogCallback.entries.firstOrNull { it.code == code }
        val errorMessage = "Error code message: ${dialogError?.message}, error code: $code"
        // The verdict is sent before the dialog, and both carry the same text.
        sendKeepGoing(KeepGoingWrapper(false, errorMessage))
        showNotLicensedDialog(errorMessage)
    }

    override fun onDontAllow(code: Int) {
        logDebug { dontAllowMessage(code) }
        logDebug { isRetryMessage(code) }
        logDebug { isNotLicensedMessage(code) }
        logDebug { isLicensedMessage(code) }
        if (isFinishing()) return
        val policyResponse = code.toPolicyResponse()
        // Only the retry code 291 stays silent: for example 561 maps to PolicyUnlicensed and sends
        // false plus a dialog, while 291 only logs.
        if (code != POLICY_RETRY) {
            val reason = "Policy do not allow, message: ${policyResponse.message}, reason: $code"
            sendKeepGoing(KeepGoingWrapper(false, reason))
            showNotLicensedDialog(reason)
        } else logDebug { policyRetryMessage() }
    }

    /**
     * Codes other than 256 and 561 fall through to PolicyRetry, including 291.
     */
    private fun Int.toPolicyResponse(): PolicyResponse {
        return when (this) {
            POLICY_LICENSED -> PolicyResponse.PolicyLicensed
            POLICY_NOT_LICENSED -> PolicyResponse.PolicyUnlicensed
            else -> PolicyResponse.PolicyRetry
        }
    }

    // Logging is disabled: the message is never evaluated.
    fun logDebug(message: () -> String) {}

    /**
     * Constants shared by the mapping in toPolicyResponse and the retry comparison in onDontAllow.
     */
    companion object LogTitles {
        private const val POLICY_LICENSED = 256
        private const val POLICY_NOT_LICENSED = 561
        private const val POLICY_RETRY = 291

        fun licenseAllowedMessage() =
            "lic allow, IS MAIN THREAD? ${MainThreadChecker.isMainThread()}"

        fun appErrorMessage(errorCode: Int) =
            "app error, error code: $errorCode, IS MAIN THREAD? ${MainThreadChecker.isMainThread()}"

        fun dontAllowMessage(reasonCode: Int) =
            "dont allow, reason $reasonCode, IS MAIN THREAD? ${MainThreadChecker.isMainThread()}"

        fun isRetryMessage(code: Int) = "is retry? ${code == POLICY_RETRY}"

        fun isNotLicensedMessage(code: Int) = "is not licensed? ${code == POLICY_NOT_LICENSED}"

        fun isLicensedMessage(code: Int) = "is licensed? ${code == POLICY_LICENSED}"

        fun policyRetryMessage() = "policy response is RETRY"
    }
}
