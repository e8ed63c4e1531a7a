/*
 * Logs a screen view through AnalyticsUtils when this enters composition, and again whenever
 * screenName or screenObject changes.
 */
package app.ui.commons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.util.AnalyticsUtils

@Composable
fun FirebaseTrackScreen(
    screenObject: Any? = null,
    screenName: String
) {
    val context = LocalContext.current
    LaunchedEffect(Unit, screenName, screenObject) {
        AnalyticsUtils.trackScreen(context, screenName)
    }
}
