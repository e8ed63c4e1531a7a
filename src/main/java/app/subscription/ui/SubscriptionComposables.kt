/*
 * Holds the subscription screen's icon and the content of its subscribe button, each also wrapped
 * in a stored lambda so it can be passed around as a value. buttonLambda takes RowScope as its
 * receiver, the same shape as a Material button's content slot, and hands that scope to
 * ButtonContent.
 */
package app.subscription.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.commons.HorizontalSpace

// Composable content shared by the subscription screen
object SubscriptionComposables {
    @Composable
    fun SubscriptionIcon() {
        // A null contentDescription makes accessibility services treat the 32dp icon as
        // decorative.
        Icon(
            painter = painterResource(R.drawable.ic_subscription),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
    }

    val contentLambda1: @Composable () -> Unit = {
        SubscriptionIcon()
    }

    @Composable
    fun ButtonContent(buttonScope: RowScope) {
        // fillMaxWidth combined with centred arrangement keeps the text, the 16dp gap and the 36dp
        // image grouped in the middle of the available width, vertically centred against each
        // other.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.subscribe_button_text),
                textAlign = TextAlign.Center
            )
            HorizontalSpace(space = 16.dp)
            Image(
                painter = painterResource(R.drawable.ic_subscribe_button),
                contentDescription = null,
                modifier = Modifier.size(36.dp)
            )
        }
    }

    val buttonLambda: @Composable RowScope.() -> Unit = {
        ButtonContent(this)
    }
}
