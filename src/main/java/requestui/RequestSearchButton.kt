/*
 * Shows two elevated buttons in a padded row: one hands folder search to the caller's callback,
 * the other opens a feedback mail about the statuses folder. The mailer is pulled from Koin during
 * composition, and the button labels come from shared composable lambdas.
 */
package requestui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.mail.FeedbackMailer
import app.ui.commons.VerticalSpace
import app.chat3.UiText
import org.koin.compose.koinInject

@Composable
fun RequestSearchButton(
    modifier: Modifier = Modifier,
    onSearchForFolder: () -> Unit,
) {
    val context = LocalContext.current
    // Resolved from the Koin container during composition and captured by the report button's
    // click handler.
    val feedbackMailer = koinInject<FeedbackMailer>()

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Search logic stays with the caller; this button only forwards the click.
            ElevatedButton(
                onClick = onSearchForFolder,
                content = RequestSearchButtonLambdas.folderTextLambda,
            )

            VerticalSpace(24.dp)

            // The report is built only when the button is pressed; nothing is sent during
            // composition.
            ElevatedButton(
                onClick = { reportFolderIssue(feedbackMailer) },
                content = RequestSearchButtonLambdas.labelTextLambda,
            )
        }
    }
}

/**
 * Opens a report with an empty body, letting the user pick the mail app. The fixed subject marks it as a
 * statuses folder issue.
 */
private fun reportFolderIssue(feedbackMailer: FeedbackMailer) =
    feedbackMailer.sendEmail(
        subject = UiText.ContactUsEntry("Statuses folder issue"),
        body = "",
        forceChooser = true,
    )
