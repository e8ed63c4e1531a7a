package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.resources.Drawables

object MyAvatarMessageComposables {

    /** Draws the placeholder icon on a themed circle when showAvatar is set. */
    val placeholderIcon: @Composable (showAvatar: Boolean) -> Unit = { showAvatar ->
        PlaceholderIcon(showAvatar)
    }

    internal val secondaryPlaceholderIcon: @Composable (showAvatar: Boolean) -> Unit = { showAvatar ->
        PlaceholderIcon(showAvatar)
    }

    /** The placeholder icon on a themed circle; the avatar composable singletons all draw this one. */
    @Composable
    internal fun PlaceholderIcon(showAvatar: Boolean) {
        if (showAvatar) {
            Icon(
                painter = painterResource(Drawables.avatarPlaceholder),
                contentDescription = null,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.secondaryContainer, CircleShape)
                    .fillMaxSize(),
                tint = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        }
    }
}
