/*
 * Shows one image item as a list cell: a Surface that carries the caller's modifier and holds an
 * image loaded from the item's content URI.
 */
package app.media.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.media.MediaModel
import coil3.ImageLoader
import coil3.compose.AsyncImage

@Composable
fun WhatsAppImageInListUI(
    modifier: Modifier = Modifier,
    item: MediaModel,
    imagesLoader: ImageLoader
) {
    // The image fills the Surface and is cropped to cover it, so the cell keeps its modifier's
    // size whatever the picture's aspect ratio is.
    Surface(
        modifier = modifier,
        content = {
            AsyncImage(
                model = item.contentUri,
                contentDescription = null,
                imageLoader = imagesLoader,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        },
    )
}
