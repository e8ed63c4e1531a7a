/*
 * Draws a round, clickable avatar for a displayed message, showing the drawable when the bitmap
 * lambda returns one and otherwise the initials text. Content is read through lambdas, so each
 * read calls the caller's lambda again. When both lambdas return null, nothing is emitted at all,
 * not even the click target. An optional resource badge sits at the bottom end, and a check mark
 * that crossfades in when selected sits at the bottom start.
 */
package app.screens

import android.graphics.drawable.Drawable
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.util.fsp
import com.google.accompanist.drawablepainter.rememberDrawablePainter

/*
* round avatar for a displayed message : the avatar drawable if there is one , else the initials
*  @param iconRes if not null it is the drawable displayed as a small badge on the avatar
* */
@Composable
fun MyAvatarViewForDisplayMessage(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    iconRes: Int?,
    bitmap: () -> Drawable?,
    initials: () -> String?,
    isSelected: () -> Boolean = { false },
    onClick: () -> Unit = { },
    backgroundColor: Color = MaterialTheme.colorScheme.secondaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
    elevation: Dp = 0.dp
) {

    //control the visibility : only shown once there is an avatar or initials
    val avatarExists = remember { derivedStateOf { bitmap() != null || initials() != null } }

    // the avatar/bkgnd
    val noAvatar = bitmap() == null
    // noAvatar and displayInitials are only keys for the remember below, so the colour is
    // recomputed when either of them or backgroundColor changes.
    val displayInitials = initials()
    val bkgndColor = remember(noAvatar, backgroundColor, displayInitials) {
        // with a drawable the surface goes transparent so no coloured ring shows around the image,
        // otherwise the caller's background fills the circle behind the initials.
        if (bitmap() == null) backgroundColor else Color.Transparent
    }

    //the painter
    val painter = rememberDrawablePainter(bitmap())

    // avatarExists is remembered without keys, so it keeps the lambdas from the first composition
    // and only re-evaluates when snapshot state read inside them changes.
    if (avatarExists.value) {

        //center everything
        Box(
            modifier = modifier.size(size),
            contentAlignment = Alignment.Center
        ) {

            // the circle takes 90% of the box, e.g. 43.2dp of the default 48dp, leaving a margin
            // at the corners where the 16dp badge and check mark overlap its edge; clickable comes
            // after clip so the ripple stays round.
            Surface(
                modifier = Modifier.fillMaxSize(0.9f).clip(CircleShape).clickable { onClick() },
                shape = CircleShape,
                color = bkgndColor,
                shadowElevation = elevation
            ) {
                // the branch is chosen by calling bitmap() again rather than reusing noAvatar.
                if (bitmap() != null) {
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clip(CircleShape)
                    )
                } else {
                    val text = initials()
                    if (text != null) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // the font scales with the avatar size, e.g. the default 48.dp gives
                            // 48.fsp / 7.
                            Text(
                                text = text,
                                modifier = Modifier.align(Alignment.Center),
                                color = contentColor,
                                fontSize = size.fsp / 7,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }

            // small badge icon over the avatar
            if (iconRes != null) {
                // the badge gets its own circular secondaryContainer background so it stays
                // readable over an image.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.BottomEnd)
                        .background(MaterialTheme.colorScheme.secondaryContainer, CircleShape)
                        .size(16.dp),
                    tint = MaterialTheme.colorScheme.onSecondaryContainer
                )
            }

            // selection mark
            Crossfade(
                targetState = isSelected(),
                modifier = Modifier.align(Alignment.BottomStart).size(16.dp),
                label = ""
            ) { selected ->
                if (selected) {
                    // when not selected the crossfade slot is left empty, so only the check mark
                    // fades in and out.
                    Icon(
                        imageVector = Icons.Filled.CheckCircle,
                        contentDescription = null
                    )
                }
            }
        }
    }
}
