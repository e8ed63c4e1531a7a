/*
 * Lays out the about screen as one centred column built from this package's composables and app
 * resources: the round app icon, the app name and the developer credit, top to bottom.
 */
package aboutapp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R

/** The about screen: the app's round logo, its name and who made it. */
@Composable
fun aboutAppScreenUI() {
    // spacedBy with CenterVertically puts 16dp between children and centres the whole group
    // vertically inside the padded full-size area.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
    ) {
        // The 96dp size goes to SocialMediaImage's surface, and the icon is drawn 4dp inside it.
        SocialMediaImage(modifier = Modifier.size(96.dp), drawableId = R.drawable.app_icon)
        Text(text = stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge)
        DevelopedByText()
    }
}
