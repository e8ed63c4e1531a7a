/*
 * Draws a video list cell in a Box sized by the caller's modifier. The thumbnail comes from the
 * video loader, with a play icon and a duration label on top. The grid density sets both icon
 * sizes and the label's inset.
 */
package app.media.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.media.MediaModel
import coil3.ImageLoader
import coil3.compose.AsyncImage
import app.ui.commons.VideoPlayIcon
import app.media.GridDensity
import app.tortetra.ui.videoDurationUi

@Composable
fun WhatsAppVideoInListUI(
    modifier: Modifier = Modifier,
    videoLoader: ImageLoader,
    item: MediaModel,
    videosIconsScale: GridDensity
) {
    // Recomputed only when the density changes: Shrink and Medium get a 1.dp inset, and every
    // other density gets 4.dp.
    val paddingValue =
        remember(videosIconsScale) {
            when (videosIconsScale) {
                GridDensity.Shrink, GridDensity.Medium -> 1.dp
                else -> 4.dp
            }
        }
    logDebug { "padding: $paddingValue" }
    Box(modifier = modifier) {
        // matchParentSize makes the thumbnail take the Box's size without affecting it, so the
        // caller's modifier and the overlays decide the cell size.
        AsyncImage(
            model = item.contentUri,
            contentDescription = null,
            imageLoader = videoLoader,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
        VideoPlayIcon(size = videosIconsScale.iconSize)
        // The label sits at the bottom-start corner, inset by the density-based padding on the
        // start and bottom edges.
        videoDurationUi(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(
                    start = paddingValue,
                    bottom = paddingValue,
                ),
            durationMs = item.videoDuration,
            size = videosIconsScale.iconSize,
        )
    }
}

// Does nothing with the message.
private fun logDebug(message: () -> String) {}
