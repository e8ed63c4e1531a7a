/*
 * Draws a drawable resource as an Image with the caller's scaling, and composes nothing for a null
 * id.
 */
package app.chatselection

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/** Draws the drawable [resId]; nothing when there is none. */
@Composable
fun ImageComposable(
    resId: Int?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit
) {
    // A null id adds no node, so the caller's modifier, such as its size and clip, has no effect.
    if (resId != null) {
        Image(
            painter = painterResource(resId),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale
        )
    }
}
