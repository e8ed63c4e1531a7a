/*
 * Holds Compose loading placeholders as lambdas on a single object. Each lambda is created once at
 * object initialization, so callers reuse the same instance on every composition. Two of them are
 * lazy-list item contents, and the third is a plain composable. replyItemLambda wraps spacerLambda
 * inside an elevated surface, so changing spacerLambda also changes the reply placeholder.
 */
package messages.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.loading.LoadingIndicator
import app.ui.loading.ProgressSize

internal object MessagesListSingletons {
    /**
     * The LazyItemScope receiver is required for fillParentMaxWidth, which sizes the box to the
     * list's own width rather than the item's constraints.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillParentMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            LoadingIndicator(size = ProgressSize.Medium)
        }
    }

    /**
     * This lambda has no receiver, so it fits Surface's content parameter and can also be used
     * outside a lazy list.
     */
    val spacerLambda: @Composable () -> Unit = {
        LoadingIndicator(
            modifier = Modifier.padding(8.dp),
            size = ProgressSize.MediumSmall
        )
    }

    /**
     * The row is fixed at 56dp tall, and the surface wraps the padded indicator, so the pill stays
     * centered at its content size.
     */
    val replyItemLambda: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Elevated rounded surface holding the smaller loading indicator
            Surface(
                modifier = Modifier.wrapContentSize(),
                shape = RoundedCornerShape(24.dp),
                shadowElevation = 4.dp,
                content = spacerLambda
            )
        }
    }
}
