/*
 * Builds the report-problem screen: a top bar with a send action, a spinner for picking a
 * ProblemType and a tall description field. The selected type, the description text and the error
 * flag live in remembered Compose state. Sending is done by the ViewModel, which Koin supplies and
 * which exposes a Boolean the screen observes. Tapping send checks the description length first,
 * and only a long enough text is handed to the ViewModel together with the type. While the
 * observed flag is true, a full loading overlay is drawn over the column.
 */
package app.reportproblem.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.dialogs.FullLoadingScreen
import app.ui.commons.CustomTopAppBar
import app.ui.commons.FirebaseTrackScreen
import app.navigation.LocalNavController
import app.ui.commons.ProblemType
import app.ui.commons.VerticalSpace
import app.ui.spinner.CustomSpinner
import org.koin.androidx.compose.koinViewModel

private fun describeCurrentType(currentProblemType: ProblemType): String {
    return "current type: ${currentProblemType.name}"
}

// Accepts a summary provider without invoking it.
private fun bindSummaryProvider(summaryProvider: () -> String) = Unit

@Composable
fun ReportProblemScreen() {
    FirebaseTrackScreen(screenName = "Report problem screen")
    val navController = LocalNavController.current
    val viewModel: ReportProblemViewModel = koinViewModel()
    // Remembered, so the list of all ProblemType constants is fetched once and kept across
    // recompositions; it feeds both the spinner and the initial selection.
    val problemType = remember { ProblemType.entries }
    // The first selection is the first declared ProblemType constant.
    var currentProblemType by remember { mutableStateOf(problemType[0]) }
    var problemDescription by remember { mutableStateOf("") }
    // Becomes true when send is tapped with too short a description; the text field reads it to
    // show its error styling.
    var shortErrorVisible by remember { mutableStateOf(false) }
    // Until the LiveData holds a value, false is used, so the loading overlay stays hidden on
    // first composition.
    val reportSuccessfullySubmittedState by viewModel.success.observeAsState(false)

    bindSummaryProvider {
        describeCurrentType(currentProblemType)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTopAppBar(
            title = stringResource(R.string.report_problem),
            actions = {
                IconButton(onClick = {
                    // Descriptions shorter than 4 characters only raise the error state
                    if (problemDescription.length < 4) {
                        shortErrorVisible = true
                    } else {
                        // With "abcd" (length 4) the check passes and the report goes to the
                        // ViewModel; with "abc" (length 3) nothing is sent.
                        viewModel.sendReport(currentProblemType, problemDescription)
                    }
                }) {
                    Icon(imageVector = Icons.Default.Send, contentDescription = null)
                }
            }
        ) {
            // Trailing lambda handed to CustomTopAppBar; it pops this screen off the navigation
            // back stack.
            navController.popBackStack()
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(R.string.problem_type))

            // cryptocurrencyItems receives every ProblemType. The closed spinner shows the label
            // resource of the current type, each item shows its own label, and picking one
            // replaces currentProblemType.
            CustomSpinner(
                fillMaxWidth = true,
                cryptocurrencyItems = problemType,
                selectContent = {
                    Text(text = stringResource(currentProblemType.label))
                },
                itemContent = {
                    Text(text = stringResource(it.label))
                },
                onItemSelected = { currentProblemType = it }
            )
        }

        VerticalSpace(height = 24.dp)
        ProblemDescriptionTextField(
            description = problemDescription,
            onDescriptionChanged = { problemDescription = it },
            isDescriptionError = { shortErrorVisible },
        )

        // The flag is set true in the ViewModel's onStart callback and false in its onComplete
        // callback, so the overlay covers the screen between the two.
        if (reportSuccessfullySubmittedState) {
            FullLoadingScreen {}
        }
    }
}

/**
 * Outlined text field bound to the caller's state: it shows description, reports each edit through
 * onDescriptionChanged and takes its error look from isDescriptionError.
 */
@Composable
private fun ProblemDescriptionTextField(
    description: String,
    onDescriptionChanged: (String) -> Unit,
    isDescriptionError: () -> Boolean
) {
    // fillMaxHeight(0.7f) takes 70 percent of the incoming maximum height, e.g. 700 px when 1000
    // px are available.
    OutlinedTextField(
        value = description,
        onValueChange = onDescriptionChanged,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.7f)
            .padding(horizontal = 8.dp, vertical = 16.dp),
        label = {
            Text(text = stringResource(R.string.describe))
        },
        placeholder = {
            Text(text = stringResource(R.string.describe_placeholder))
        },
        isError = isDescriptionError(),
        shape = RoundedCornerShape(8.dp),
    )
}
