/*
 * Draws a round, clickable sender avatar for a chat message. The avatar Drawable is built off the
 * main thread from the message's sender, group and pack names. Until it arrives, the sender's
 * initial shows on a coloured circle, and then the picture fades in. An optional app-icon badge
 * and a check mark that fades in and out when selected are stacked on top in the same Box.
 */
package app.screens

import android.graphics.drawable.Drawable
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.data.ItemEditor
import app.util.DisplayUtils.dpToSp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import messages.DisplayChatMessage
import org.koin.compose.koinInject

/**
 * The shown code passes onClick only to the inner circle, so taps on the corner badges outside it
 * do not trigger it. borderWidth is used as the circle's shadow elevation, not as a drawn stroke.
 */
@Composable
fun AvatarWithLazyBitmapLoadingUI(
    modifier: Modifier = Modifier,
    displayChatMessage: DisplayChatMessage,
    size: Dp = 48.dp,
    isSelected: Boolean,
    onClick: () -> Unit,
    borderWidth: Dp = 0.dp,
    showAppIcon: Boolean,
) {
    // Holds null until the generator returns. Both the background colour and the Crossfade below
    // read it.
    val avatarDrawable = remember {
        mutableStateOf<Drawable?>(null)
    }
    val imageGenerator: ItemEditor = koinInject()
    // The circle keeps the initial's background colour while no Drawable exists. It then fades to
    // transparent over 2000 ms, so no coloured rim remains behind the loaded image.
    val avatarColor by animateColorAsState(
        if (avatarDrawable.value == null) displayChatMessage.senderInitialBackground else Color.Transparent,
        tween(2000),
        ""
    )
    // Keyed on messageId, so a recomposition with the same message does not rebuild the Drawable,
    // but a different message starts a new build.
    LaunchedEffect(key1 = displayChatMessage.messageId, block = {
        withContext(Dispatchers.IO) {
            // create runs on the IO dispatcher because it may be slow. Writing the result into the
            // state object triggers recomposition on the UI side.
            avatarDrawable.value = imageGenerator.create(displayChatMessage.senderName, displayChatMessage.groupName, displayChatMessage.packName)
        }
    })
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        // The circle fills 90% of the outer Box, e.g. about 43.2 dp for the default 48 dp. This
        // leaves room at the corners for the badge and check mark.
        Surface(
            shape = CircleShape,
            color = avatarColor,
            shadowElevation = borderWidth,
            modifier = Modifier
                .fillMaxSize(fraction = .9f).clip(CircleShape)
                .clickable { onClick() },
            content = {
                // Fades from the sender's initial to the avatar once it is loaded
                Crossfade(
                    targetState = avatarDrawable.value,
                    modifier = Modifier.fillMaxSize(),
                    label = ""
                ) { drawable ->
                    if (drawable == null) {
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier.fillMaxSize()
                        ) {
                            // A null initial falls back to an empty string, leaving just the
                            // coloured circle. The font is one seventh of dpToSp(size).
                            Text(
                                text = displayChatMessage.senderInitial ?: "",
                                modifier = Modifier.align(Alignment.Center),
                                color = displayChatMessage.senderInitialTextColor,
                                fontSize = dpToSp(size) / 7,
                                textAlign = TextAlign.Center,
                            )
                        }
                    } else {
                        // Coil's AsyncImage draws the already-created Drawable, clipped again to a
                        // circle.
                        AsyncImage(
                            model = avatarDrawable.value,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize().clip(CircleShape)
                        )
                    }
                }
            }
        )
        // The 12 dp badge sits at the bottom-right corner on a surface-coloured circle, so it
        // stays readable over the avatar.
        if (showAppIcon) {
            Icon(
                painter = painterResource(displayChatMessage.appPackageIconDrawableRes),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .background(MaterialTheme.colorScheme.surface, CircleShape)
                    .size(12.dp),
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }
        // Crossfade animates the 16 dp check mark in and out at the top-right corner when
        // isSelected changes, instead of popping it in.
        Crossfade(
            targetState = isSelected,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(16.dp),
            label = ""
        ) { selected ->
            if (selected) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = null,
                )
            }
        }
    }
}
