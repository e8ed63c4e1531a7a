/*
 * Draws one tile of a theme picker: a rounded surface in the theme's primary color with the
 * theme's images stacked in a column. The tile stays fully transparent until the image matching
 * the last list entry reports a successful load, then fades in over 500 ms. A tick mark crossfades
 * in and out over the images according to isChecked. ThemeImage reports each successful load back
 * through a callback, and OneThemeItem uses it to set the saveable visibility flag.
 */
package themes

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import app.theme.getThemePrimaryColor
import app.ui.commons.TickMarkSelection
import domain.ThemeModelUiCase

@Composable
fun OneThemeItem(
    modifier: Modifier = Modifier,
    themeModel: () -> ThemeModelUiCase,
    isChecked: () -> Boolean,
    onClicked: () -> Unit,
    indicatorSize: Dp
) {
    // Becomes true once the last image of the theme has loaded
    var checkedState by rememberSaveable { mutableStateOf(false) }

    // Alpha moves from 0 to 1 when checkedState turns true. Because the flag is saveable, a
    // recreated tile keeps it true and shows immediately.
    val animatedAlpha by animateFloatAsState(
        targetValue = if (checkedState) 1f else 0f, // Fading in and out
        animationSpec = tween(500), // Animation duration
        label = ""
    )
    // Clickable comes before padding, so the 8dp padding lies inside the click area. The alpha
    // covers the whole tile, including the tick.
    Surface(
        modifier = modifier
            .alpha(animatedAlpha)
            .clickable { onClicked() }
            .padding(8.dp),
        shape = RoundedCornerShape(16.dp),
        color = getThemePrimaryColor(themeModel().themeModel),
        border = BorderStroke(width = 1.dp, color = getThemePrimaryColor(themeModel().themeModel)),
        shadowElevation = 4.dp
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            Alignment.Center
        ) {
            Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.Start) {
                themeModel().imagesResList.forEach { imageId ->
                    ThemeImage(imageId) {
                        // The comparison is by value, so with ids [5, 9, 5] the first image's load
                        // also sets the flag. An empty list never reaches last() and leaves the
                        // tile transparent.
                        if (imageId == themeModel().imagesResList.last()) {
                            checkedState = true
                        }
                    }
                }
            }

            // When unchecked, nothing is drawn, so the crossfade fades the tick against empty
            // space.
            Crossfade(
                targetState = isChecked(), // 🔹 Animate based on isChecked
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(8.dp),
                animationSpec = tween(durationMillis = 500), label ="" // 🔹 Smooth fade-in/fade-out
            ) { checked ->
                if (checked) {
                    TickMarkSelection(
                        modifier = Modifier.size(indicatorSize)
                    )
                }
            }
        }
    }
}

@Composable
private fun ThemeImage(imageId: Int, onLoaded: () -> Unit) {
    // Each image fills the width and is cropped to the 8dp rounded clip. Only a Success state
    // calls onLoaded, so a failed or still-pending load never reveals the tile.
    AsyncImage(
        model = imageId,
        contentDescription = null,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .fillMaxWidth(),
        onState = { state ->
            if (state is AsyncImagePainter.State.Success) {
                onLoaded()
            }
        },
        contentScale = ContentScale.Crop
    )
}
