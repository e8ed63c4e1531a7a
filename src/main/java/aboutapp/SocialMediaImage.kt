/*
 * Draws a drawable resource clipped to a circle on a grey circular Surface, with the caller's
 * modifier setting the outer size.
 */
package aboutapp

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** A round image on a round grey surface. */
@Composable
fun SocialMediaImage(modifier: Modifier = Modifier, @DrawableRes drawableId: Int) {
    // The Surface takes the caller's modifier, so a size passed in, such as 96dp, becomes the size
    // of the grey circle.
    Surface(modifier = modifier, shape = CircleShape, color = Color.Gray) {
        // Padding comes after clip and fillMaxSize, so the clip circle covers the full size while
        // the image is drawn 4dp in from each edge and grey shows around it; a null
        // contentDescription leaves the image undescribed for accessibility.
        Image(
            painter = painterResource(drawableId),
            contentDescription = null,
            modifier = Modifier.clip(CircleShape).fillMaxSize().padding(4.dp),
            contentScale = ContentScale.Crop
        )
    }
}
