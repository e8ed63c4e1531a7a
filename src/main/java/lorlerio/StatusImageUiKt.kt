/*
 * Shows a status's media through Coil's AsyncImage. It resolves an ImageLoaderHolder from Koin
 * once per Koin instance and uses the status's media type to pick which of its two loaders loads
 * the status's decoded URI.
 */
package lorlerio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import coil3.compose.AsyncImage
import org.koin.compose.getKoin
import app.chat3.ImageLoaderHolder
import statuses.data.MediaType
import statuses.data.SealedStatus
import androidx.compose.ui.layout.ContentScale

@Composable
fun statusImageUi(
    modifier: Modifier = Modifier,
    sealedStatus: SealedStatus,
    contentScale: ContentScale = ContentScale.Crop,
) {
    // Resolves the holder from the current Koin scope, keyed on qualifier and scope
    val getKoin = getKoin()
    val imageLoaderHolder: ImageLoaderHolder =
        remember(null, getKoin) { getKoin.get<ImageLoaderHolder>() }

    // Recomputed only when the media type changes: Images uses cachedImageLoader and Videos uses
    // imageLoader, and the when covers both enum entries without an else.
    val im_l_koin = remember(sealedStatus.mediaType.ordinal) {
        when (sealedStatus.mediaType) {
            MediaType.Images -> {
                imageLoaderHolder.cachedImageLoader
            }

            MediaType.Videos -> {
                imageLoaderHolder.imageLoader
            }
        }
    }

    // A null contentDescription means accessibility services do not describe the image.
    AsyncImage(
        model = sealedStatus.decodedUri,
        contentDescription = null,
        imageLoader = im_l_koin,
        modifier = modifier,
        contentScale = contentScale
    )
}
