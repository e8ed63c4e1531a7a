/*
 * Picks the list cell for one media item by its type. Images get the image loader, and videos get
 * the video loader plus the grid density for their overlay sizes.
 */
package app.media.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.media.MediaType
import app.media.MediaModel
import coil3.ImageLoader
import app.media.GridDensity

@Composable
fun MediaInListUI(
    modifier: Modifier = Modifier,
    videoLoader: ImageLoader,
    imagesLoader: ImageLoader,
    item: MediaModel,
    videosIconsScale: GridDensity
) {
    when (item.type) {
        MediaType.IMAGE -> WhatsAppImageInListUI(
            modifier = modifier,
            item = item,
            imagesLoader = imagesLoader,
        )

        MediaType.VIDEO -> WhatsAppVideoInListUI(
            modifier = modifier,
            videoLoader = videoLoader,
            videosIconsScale = videosIconsScale,
            item = item,
        )
        // Voice notes produce no UI, and the modifier is not applied, so nothing is laid out for
        // them.
        MediaType.VOICE_NOTE -> {}
    }
}
