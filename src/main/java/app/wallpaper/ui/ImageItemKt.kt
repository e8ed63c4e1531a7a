/*
 * Draws one wallpaper choice according to its variant. The default choice is a clickable Surface
 * with a placeholder icon, a resource choice paints its drawable id, and a gallery choice is
 * loaded asynchronously by Coil from its URI string. Both image variants crop to fill their
 * bounds. After the item, a translucent tick overlay is emitted whenever isSelected returns true.
 */
package app.wallpaper.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.commons.TickMarkSelection
import app.wallpaper.WallpaperChoice
import coil3.compose.AsyncImage
import app.R

/************************************************************
 *   1. Image list item
 * ----------------------------------------------------------
 *   - Shows preview for the wallpaper choice
 *   - Highlights with a check-mark overlay when selected
 ***********************************************************/
@Composable
fun ImageItem(
    modifier: Modifier,
    item: WallpaperChoice,
    isSelected: () -> Boolean,
    onClick: () -> Unit,
) {
    when (item) {
        WallpaperChoice.DefaultWallpaper -> {
            // This branch ignores the caller's modifier and fills the parent instead, and clicks
            // go through the Surface's own onClick.
            Surface(
                onClick = onClick,
                modifier = Modifier.fillMaxSize(),
            ) {
                Icon(painter = painterResource(R.drawable.ic_baseline_photo_size_select_actual_24), contentDescription = "")
            }
        }

        is WallpaperChoice.WallpaperFromRes -> {
            // clickable is chained onto the caller's modifier, so the tap area matches whatever
            // size the caller set.
            Image(
                painter = painterResource(item.resId),
                contentDescription = null,
                modifier = modifier.clickable { onClick() },
                contentScale = ContentScale.Crop,
            )
        }

        is WallpaperChoice.WallpaperFromGallery -> {
            // The URI string is passed as the model directly, and Coil resolves and loads it off
            // the main thread.
            AsyncImage(
                model = item.uriString,
                contentDescription = null,
                modifier = modifier.clickable { onClick() },
                contentScale = ContentScale.Crop,
            )
        }
    }

    // isSelected is invoked during this composition, so any state it reads triggers recomposition
    // of this item when it changes.
    if (isSelected()) {
        // The tick is emitted as a sibling after the image, so its position depends on the parent
        // layout; it is 48 dp at half opacity.
        TickMarkSelection(
            modifier = Modifier
                .size(48.dp)
                .alpha(0.5f),
        )
    }
}
