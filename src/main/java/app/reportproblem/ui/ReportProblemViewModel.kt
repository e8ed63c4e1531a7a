/*
 * Turns a send request into a call on ProblemReporter and mirrors its progress in a Boolean
 * LiveData. The reporter gets viewModelScope, an onStart callback that sets the flag to true and
 * an onComplete callback that sets it back to false. The screen observes the read-only success
 * view to show its loading overlay.
 */
package app.reportproblem.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mail.ProblemReporter
import app.ui.commons.ProblemType

class ReportProblemViewModel(
    private val contactUsImplementation: ProblemReporter
) : ViewModel() {
    private val successMutable = MutableLiveData<Boolean>()

    val success: LiveData<Boolean> = successMutable

    fun sendReport(
        currentProblemType: ProblemType,
        description: String
    ) {
        // Work launched in viewModelScope is cancelled when this ViewModel is cleared.
        contactUsImplementation.sendReport(
            coroutineScope = viewModelScope,
            currentProblemType = currentProblemType,
            description = description,
            onStart = { showSuccessAlert(this) },
            onComplete = { onAlertDismiss(this) }
        )
    }

    private fun showSuccessAlert(reportProblemViewModel: ReportProblemViewModel) {
        reportProblemViewModel.successMutable.value = true
    }

    private fun onAlertDismiss(reportProblemViewModel: ReportProblemViewModel) {
        reportProblemViewModel.successMutable.value = false
    }
}
