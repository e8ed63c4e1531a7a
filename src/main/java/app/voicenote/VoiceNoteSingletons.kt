/*
 * Holds shared composable pieces for voice-note lists: a small rounded bar and a centered loading
 * row meant to sit in a lazy-list item. The two lambda fields wrap these functions inside an
 * object. Callers can then pass the same function values each time instead of writing a new lambda
 * at every call site.
 */
package app.voicenote

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.loading.ProgressSize
import app.ui.loading.LoadingIndicator

object VoiceNoteSingletons {

    val DividerLambda: @Composable () -> Unit = { DividerContent() }
    val ItemHeaderLambda: @Composable (LazyItemScope.() -> Unit) = { ItemHeaderContent() }

    @Composable
    fun DividerContent() {
        // Draws a 32 by 4 dp bar in the outline colour at half opacity. The 8 dp corner radius is
        // more than half the bar's height, so both ends come out fully rounded.
        Box(
            modifier = Modifier
                .height(4.dp)
                .width(32.dp)
                .background(
                    MaterialTheme.colorScheme.outline.copy(alpha = 0.5f),
                    RoundedCornerShape(8.dp)
                )
        )
    }

    @Composable
    fun LazyItemScope.ItemHeaderContent() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LoadingIndicator(
                modifier = Modifier.padding(vertical = 32.dp),
                size = ProgressSize.MediumSmall
            )
        }
    }

}
