/*
 * Renders a selectable card for one chat application: a rounded surface holding an optional
 * circular image, the app's name and a check mark in the top-end corner. Selection and dragging
 * drive two separate elevation animations, tonal for selection and shadow for dragging. The image
 * model is fetched once per package name by a coroutine into local state. The row therefore first
 * composes without an image and recomposes once the value arrives.
 */
package app.pelbetia.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.chatui.ChatAppHelper
import app.chat3.ChatApplication
import app.ui.commons.VerticalSpace
import coil.compose.AsyncImage

@Composable
fun ChatAppCard(
    modifier: Modifier = Modifier,
    chatAppUtils: ChatAppHelper,
    chatApp: ChatApplication,
    isDragging: () -> Boolean,
) {
    // Selection raises tonal elevation from 0 to 24 dp over 500 ms, and deselecting animates back
    // down over the same span.
    val cardElevation by animateDpAsState(
        targetValue = if (chatApp.isSelected) 24.0.dp else 0.dp,
        animationSpec = tween(
            durationMillis = 500
        ),
        label = "",
    )


    // Dragging lifts the shadow to 48 dp over 1000 ms, twice as long as the selection animation;
    // isDragging is called on each composition, so the target follows whatever it returns at that
    // moment.
    val dragElevation by animateDpAsState(
        targetValue = if (isDragging()) 48.0.dp else 0.dp,
        animationSpec = tween(
            durationMillis = 1000
        ),
        label = "",
    )


    // Holds the value later passed to AsyncImage, with null meaning not yet loaded; it survives
    // recomposition but resets if the card leaves composition.
    var count by remember {
        mutableStateOf<Int?>(null)
    }

    // Keyed on the package name, so the lookup reruns only when the card shows a different
    // package, not on selection or drag changes.
    LaunchedEffect(key1 = chatApp.chatAppPackage.packageName) {
        count = chatAppUtils.getPackageLabelRes(chatApp.chatAppPackage)
    }


    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.0.dp),
        tonalElevation = cardElevation,
        shadowElevation = dragElevation,
        border = BorderStroke(0.dp, MaterialTheme.colorScheme.primary)
    ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Row(modifier = Modifier.padding(8.0.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // While the value is null the image is skipped entirely, so the name sits at the
                // row's start until loading finishes.
                if (count != null) {
                    AsyncImage(
                        model = count,
                        contentDescription = null,
                        modifier = Modifier.size(32.0.dp).clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }
                VerticalSpace(space = 8.0.dp)
                Text(
                    text = chatApp.appName,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )
            }

            // Marks the app as enabled, fading the indicator in and out
            Crossfade(
                targetState = chatApp.isSelected,
                modifier = Modifier.align(Alignment.TopEnd).padding(8.0.dp),
                label = "icon_animation_chat_app",
            ) { enabled ->
                if (enabled) {
                    // When not selected, the crossfade fades to empty content rather than to
                    // another icon.
                    Icon(imageVector = Icons.Filled.CheckCircle, contentDescription = null)
                }
            }
        }
    }
}
