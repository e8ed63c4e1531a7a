/*
 * Shows a modal Compose dialog that asks the user to rate the app and forwards the choice to a
 * RatingRequestCallback. RateRequestDialog builds the layout: a header row with a logo and a
 * title, two body texts, and the button column from ButtonsUi. The dialog keeps no visibility
 * state of its own. It stays on screen for as long as the caller keeps it in composition. Each
 * button only calls one callback method.
 */
package sylelio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.R
import app.ui.commons.HorizontalSpacer
import app.ui.commons.FirebaseTrackScreen
import app.ui.commons.VerticalSpacer
import callbacks.RatingRequestCallback
import app.util.AppUtils

/**
 * Draws three buttons in decreasing visual weight, and each one calls its lambda directly on
 * click. The rate action is an elevated, rounded button with a hairline border in the primary
 * color and bold text. Cancel and ask-again are plain text buttons with text alpha of 0.8 and 0.5,
 * so the later-option reads as the faintest.
 */
@Composable
internal fun ButtonsUi(onRateClick: () -> Unit, onDismissClick: () -> Unit, onLaterClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Surface {
            ElevatedButton(
                onClick = onRateClick,
                shape = RoundedCornerShape(24.dp),
                border = BorderStroke(Dp.Hairline, MaterialTheme.colorScheme.primary)
            ) {
                Text(
                    text = stringResource(R.string.yes_of_course),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
        // Spacing of 24.dp separates the primary action from the two secondary ones, which sit
        // directly under each other.
        VerticalSpacer(height = 24.dp)

        TextButton(onClick = onDismissClick) {
            Text(stringResource(R.string.cancel), Modifier.alpha(0.8f))
        }

        TextButton(onClick = onLaterClick) {
            Text(stringResource(R.string.ask_me_again), Modifier.alpha(0.5f))
        }
    }
}

@Composable
internal fun RateRequestDialog(callback: RatingRequestCallback) {
    FirebaseTrackScreen(screenName = "Rate request dialog")
    val context = LocalContext.current
    // The dialog can only be closed through its buttons
    Dialog(
        onDismissRequest = ::emptyAction,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // With usePlatformDefaultWidth set to false, the dialog may span the full window width.
        // This horizontal padding keeps the card 16.dp away from both screen edges.
        Surface(
            modifier = Modifier.padding(horizontal = 16.dp),
            shape = RoundedCornerShape(8.dp)
        ) {
            Column(
                modifier = Modifier
                    .padding(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_ellipsize_logo),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp)
                    )

                    HorizontalSpacer(width = 16.dp)

                    // The title string takes the app identifier from AppUtils as a format
                    // argument, so the string resource must contain a placeholder for it.
                    Text(
                        text = stringResource(
                            R.string.have_you_got_a_minute_to_rate,
                            AppUtils.getAppIdentifier(context)
                        ),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                }

                VerticalSpacer(height = 24.dp)

                Text(
                    text = stringResource(id = R.string.it_takes_less_than),
                    style = MaterialTheme.typography.bodyLarge
                )

                VerticalSpacer(height = 16.dp)

                Text(
                    text = stringResource(id = R.string.it_really_helps_us),
                    style = MaterialTheme.typography.bodyLarge
                )

                VerticalSpacer(height = 40.dp)

                // Each lambda only forwards to the matching callback method and changes no local
                // state. Closing the dialog after any choice therefore depends on how the
                // callback's owner reacts.
                ButtonsUi(
                    onRateClick = {
                        callback.onRate()
                    },
                    onDismissClick = {
                        callback.onDismiss()
                    },
                    onLaterClick = {
                        callback.onLater()
                    }
                )
            }
        }
    }
}

/**
 * Does nothing and returns Unit. As onDismissRequest it makes a back press or a tap outside the
 * dialog have no effect.
 */
private fun emptyAction() = Unit
