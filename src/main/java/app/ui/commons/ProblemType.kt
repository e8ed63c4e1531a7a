package app.ui.commons

import androidx.annotation.StringRes
import app.R

/** The kinds of problem a user can report; [label] names each in the report form's spinner. */
enum class ProblemType(@StringRes val label: Int) {
    MessagesNotSaved(R.string.problem_messages_not_saved),
    RequestFeature(R.string.problem_request_feature),
    Another(R.string.problem_another)
}
