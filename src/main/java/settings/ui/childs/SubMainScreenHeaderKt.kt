/*
 * Gives a sub-screen a full-size surface with a top app bar whose back action pops the navigation
 * back stack, then runs the caller's content in a column below it.
 */
package settings.ui.childs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.navigation.LocalNavController
import app.ui.commons.CustomTopAppBar
import app.ui.commons.VerticalSpacer

@Composable
fun SubMainScreenHeaderUi(
    title: String,
    content: @Composable ColumnScope.() -> Unit
) {
    // Read during composition; the back click lambda captures this instance and pops the back
    // stack on it.
    val navController: NavHostController = LocalNavController.current
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            CustomTopAppBar(
                title = title,
                onBackClicked = {
                    navController.popBackStack()
                }
            )
            VerticalSpacer(size = 24.dp)
            // The content runs in ColumnScope after the bar and a 24.dp gap, so its children stack
            // vertically under the header and may use Column-only modifiers such as weight.
            content()
        }
    }
}
