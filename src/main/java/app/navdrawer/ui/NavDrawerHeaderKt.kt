/*
 * Lays out a full-width centred column holding the logo image and then the app name, which is
 * looked up from the current Android context.
 */
package app.navdrawer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.util.AppUtils

/**
 * The drawer's header: the app logo (52 dp, rounded 8 dp, 24 dp from the top) above the app name
 * in the primary colour.
 */
@Composable
fun NavDrawerHeader() {
    // Filling the width makes the horizontal centring relative to the whole drawer rather than to
    // the widest child.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding comes before size, so the 24 dp lies outside the 52 dp box, and clipping after
        // size rounds only the image; the null description leaves the logo unannounced.
        Image(
            painter = painterResource(R.drawable.app_logo),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 24.dp)
                .size(52.dp)
                .clip(RoundedCornerShape(8.dp))
        )
        // Nothing remembers this value, so the name is fetched again on every recomposition.
        val appName = AppUtils.getAppName(LocalContext.current)
        // The same 16 dp above and below the name.
        Text(
            text = appName,
            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
