/*
 * Builds a support email off the main thread and hands it to the mailer. sendReport calls onStart
 * at once, builds the subject line and the diagnostics on the IO dispatcher, then switches to Main
 * to call onComplete before sending.
 */
package app.mail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chat3.UiText.ContactUsEntry
import app.ui.commons.ProblemType

class ProblemReporter(private val contactUsIntents: FeedbackMailer, private val dataGenerator: SupportReportBuilder) {
    fun sendReport(
        coroutineScope: CoroutineScope,
        currentProblemType: ProblemType,
        description: String,
        onStart: () -> Unit,
        onComplete: () -> Unit
    ) {
        onStart()
        coroutineScope.launch(Dispatchers.IO) {
            val problem = dataGenerator.describeProblem(currentProblemType)
            val report = dataGenerator.buildReport()
            // The user's description comes first, and the diagnostics report follows after a blank
            // line.
            val body= "$description\n\n$report"

            withContext(Dispatchers.Main) {
                onComplete()
                contactUsIntents.sendEmail(ContactUsEntry(problem), body)
            }
        }
    }
}
