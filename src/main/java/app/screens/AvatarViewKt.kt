/*
 * Renders a circular avatar in Jetpack Compose from caller-supplied lambdas, which are called
 * during composition, so the state they read decides when the avatar recomposes. A 48 dp Box
 * stacks three layers. The first is a clickable circular Surface whose content cross-fades between
 * a Coil AsyncImage and centred initials. The second is a chat-app badge in the bottom-end corner,
 * looked up once per package name. The third is a check icon that fades in at the top-end corner
 * while isSelected returns true.
 */
package app.screens

import android.graphics.drawable.Drawable
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.chat3.ChatApp
import app.util.DisplayUtils
import coil.compose.AsyncImage

/**
 * Round 48 dp avatar: the sender's picture when there is one, else the initials; the chat app's
 * badge and a selection check are drawn over its corners.
 */
@Composable
fun MyAvatarView(
    appPackName: String,
    bitmap: () -> Drawable?,
    initials: () -> String?,
    isSelected: () -> Boolean,
    onClick: () -> Unit = { },
) {
    // Icon resource for the package, recomputed when appPackName changes
    val iconRes = remember(appPackName) { ChatApp.labelResolver.resolve(appPackName) }
    val hasAnyValue = remember { derivedStateOf { hasAnyValue(bitmap, initials) } }
    // The surface takes the theme colour only while bitmap returns null.
    val containerColor = if (bitmap() == null) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent
    // This one value sets both the outer Box size and the initials font size, so changing it
    // rescales both.
    val avatarSize = 48.dp
    Box(modifier = Modifier.size(avatarSize), contentAlignment = Alignment.Center) {
        // At 0.9 of 48 dp the circle is 43.2 dp across, which leaves a 2.4 dp margin on each side
        // for the corner icons. Clipping before clickable keeps the touch ripple round.
        Surface(
            modifier = Modifier
                .fillMaxSize(0.9f)
                .clip(CircleShape)
                .clickable { onClick() },
            shape = CircleShape,
            color = containerColor,
            shadowElevation = 0.dp,
        ) {
            // Shows the image when there is one, else the initials
            Crossfade(targetState = bitmap(), modifier = Modifier.fillMaxSize(), label = "") { drawable ->
                if (drawable != null) {
                    // Crossfade starts whenever bitmap() returns a value not equal to the previous
                    // one. The drawable goes to Coil as the model and is clipped to the circle
                    // again.
                    AsyncImage(
                        model = drawable,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clip(CircleShape),
                    )
                } else {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // When initials also returns null, an empty string is drawn and only the
                        // container colour shows.
                        Text(
                            text = initials() ?: "",
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                            // Initials are drawn at a seventh of the avatar size
                            fontSize = DisplayUtils.dpToSp(avatarSize) / 7,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
        // The badge appears only when a chat app is known for appPackName.
        if (iconRes != null) {
            // The 12 dp badge is drawn over a secondaryContainer disc of the same size.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .background(MaterialTheme.colorScheme.secondaryContainer, CircleShape)
                    .size(12.dp),
                tint = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        }
        // Keyed on a Boolean, this animates only when the selection flips. With false the content
        // is empty, so the check fades out.
        Crossfade(
            targetState = isSelected(),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(16.dp),
            label = "",
        ) { selected ->
            if (selected) {
                // No tint is given, so the icon uses the current content colour.
                Icon(imageVector = Icons.Filled.CheckCircle, contentDescription = null)
            }
        }
    }
}

/**
 * The check short-circuits: initials is not called when bitmap returns non-null. Inside
 * derivedStateOf, the result updates when any state the called lambdas read changes.
 */
private fun hasAnyValue(bitmap: () -> Drawable?, initials: () -> String?): Boolean {
    return bitmap() != null || initials() != null
}
