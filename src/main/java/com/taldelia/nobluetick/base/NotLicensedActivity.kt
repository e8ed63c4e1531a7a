/*
 * Shows a full-screen notice when the license check fails, including any error text the launching
 * intent passed under "error_key". The Compose tree injects MenuActions and FeedbackMailer through
 * Koin and hands them down to four buttons. These open the main activity, email feedback with the
 * error plus diagnostic lines, call retry on the menu actions, or shut the app down. An empty
 * BackHandler captures back presses, so the user leaves this screen only through one of those
 * buttons.
 */
package com.taldelia.nobluetick.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.taldelia.nobluetick.activities.ComposeMainActivity
import app.theme.AppTheme
import app.chat3.UiText
import app.R
import app.chatui.MenuActions
import org.koin.compose.koinInject
import app.setup.NotLicensedComposables
import app.setup.getDeviceInfo
import app.mail.FeedbackMailer
import app.ui.commons.VerticalSpacer
import kotlin.system.exitProcess

class NotLicensedActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The breadcrumbs before and after super.onCreate show in a crash report whether a failure
        // happened inside the framework call or later.
        FirebaseCrashlytics.getInstance().log("No license activity, before onCreate")
        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance().log("No license activity, after onCreate")
        // The message is passed as a lambda. Since logPassedError never invokes it,
        // getErrorMessage is not evaluated here.
        logPassedError { "passed error: ${getErrorMessage()}" }

        // actionBar is null under themes without one, and the call is skipped in that case.
        actionBar?.hide()
        setContent { LicenseContent() }
    }

    @Composable
    private fun LicenseContent() {
        val menuActions = koinInject<MenuActions>()

        val feedbackMailer = koinInject<FeedbackMailer>()

        AppTheme {
            LicenseBody(feedbackMailer, menuActions)
        }
        // Back navigation is swallowed on this screen
        BackHandler {}
    }

    @Composable
    private fun LicenseBody(feedbackMailer: FeedbackMailer, menuActions: MenuActions) {

        Surface(
            modifier = Modifier.fillMaxSize()
        ) { LicenseDetails(feedbackMailer, menuActions) }
    }

    @Composable
    private fun LicenseDetails(feedbackMailer: FeedbackMailer, menuActions: MenuActions) {

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(height = 100.dp)
            Text(
                text = stringResource(R.string.license_check_failed_title),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )

            VerticalSpacer(height = 50.dp)
            Text(
                text = stringResource(R.string.license_check_failed_message),
                modifier = Modifier.padding(horizontal = 32.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )

            // When no error was passed this text is "", and only its 8dp vertical padding remains
            // visible.
            Text(
                text = getErrorMessage(),
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 8.dp),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            VerticalSpacer(height = 50.dp)
            // All four button labels come from the prebuilt composable lambdas in
            // NotLicensedComposables.
            Button(
                onClick = { openMainScreen() },
                content = NotLicensedComposables.firstButtonLambda
            )

            VerticalSpacer(height = 16.dp)
            Button(
                onClick = { sendFeedback(feedbackMailer) },
                content = NotLicensedComposables.secondButtonLambda
            )

            VerticalSpacer(height = 16.dp)
            Button(
                onClick = { retryCheck(menuActions) },
                content = NotLicensedComposables.thirdButtonLambda
            )

            VerticalSpacer(height = 16.dp)
            OutlinedButton(
                onClick = { exitApp() },
                content = NotLicensedComposables.textButtonLambda
            )
        }
    }

    private fun openMainScreen() {
        // This activity is not finished here, so it stays below the main screen in the back stack.
        startActivity(Intent(this, ComposeMainActivity::class.java))
    }

    private fun sendFeedback(feedbackMailer: FeedbackMailer) {
        // The subject carries the package name and SDK level. The body is the error, a blank line,
        // then the diagnostic lines, for example "X\n\nSDK: 34\nApp version: 4.37...".
        feedbackMailer.sendEmail(
            UiText.ContactUsEntry("Recheck license $packageName, ${Build.VERSION.SDK_INT}"),
            getErrorMessage() + "\n\n" + getDiagnosticInfo()
        )
    }

    private fun retryCheck(menuActions: MenuActions) {
        menuActions.retry()
    }

    private fun exitApp() {
        // finish closes this screen, finishAffinity closes the activities below it in the task
        // that share its affinity, and exitProcess(0) then ends the process itself.
        finish()
        finishAffinity()
        exitProcess(0)
    }

    fun getDiagnosticInfo(): String {
        // Four labelled lines joined with "\n". The app version is a fixed string here and is not
        // read from the package.
        val buildInfo = buildList {
            add("SDK: ${Build.VERSION.SDK_INT}")
            add("App version: 4.37")
            add("Installer package name: ${InstallerChecker.installer(this@NotLicensedActivity)}")
            add("Device info: ${getDeviceInfo()}")
        }.joinToString("\n")
        return buildInfo
    }

    fun getErrorMessage(): String {
        val extras = intent?.extras
        // getString with a "" default already covers a missing key. The elvis return only fires
        // when the intent or its extras are null, and gives the same "".
        val errorMessage = extras?.getString("error_key", "") ?: return ""
        return errorMessage
    }

    // Intentionally a no-op
    fun logPassedError(msg: () -> String) {}

    companion object
}
