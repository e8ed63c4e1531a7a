/*
 * Sends authentication errors to the app-wide snackbar channel. Each method launches a coroutine
 * in the given scope, so it returns at once and the event is sent asynchronously. launchError
 * shows the error text it receives, while launchResourceError shows a fixed authentication-failed
 * string resource.
 */
package biometric

import app.ui.events.SnackBarEvent
import app.ui.events.SnackBarEventChannel
import app.resources.StringResources
import app.chat3.UiText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object AuthErrorLauncher {
    fun launchError(
        callback: AuthCallback,
        coroutineScope: CoroutineScope,
        errorCode: Int,
        errString: CharSequence
    ) {
        coroutineScope.launch {
            SnackBarEventChannel.sendEvent(
                SnackBarEvent(
                    UiText.ContactUsEntry(
                        errString.toString()
                    )
                )
            )
        }
    }

    fun launchResourceError(callback: AuthCallback, coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            SnackBarEventChannel.sendEvent(
                SnackBarEvent(
                    UiText.FormattedLogMessage(StringResources.authentication_failed)
                )
            )
        }
    }
}
