/*
 * Defines reusable composable lambdas for the report-problem screen: a title, a dimmed subtitle,
 * an icon, and a label that shows the string resource carried by a given problem type. Because
 * they are stored as values, callers can pass them straight into slot parameters.
 */
package app.reportproblem.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.commons.ProblemType
import app.resources.Drawables
import app.resources.StringResources

object ReportProblemComposables {
    val titleText: @Composable () -> Unit = {
        Text(
            text = stringResource(StringResources.reportProblemTitle)
        )
    }
    val subtitleText: @Composable () -> Unit = {
        Text(
            text = stringResource(StringResources.reportProblemSubtitle),
            modifier = Modifier.alpha(0.7f)
        )
    }

    val iconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Drawables.reportProblemIcon),
            contentDescription = null
        )
    }

    val typeLabel: @Composable (ProblemType) -> Unit =
        { type ->
            Text(
                text = stringResource(type.label)
            )
        }
}
