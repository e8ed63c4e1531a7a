package lorlerio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import pa.c
import app.chat3.ImageLoaderHolder
import statuses.data.MediaType
import statuses.data.SealedStatus
import x2.f_2

@Composable
fun statusImageUi(
    modifier: Modifier = Modifier,
    sealedStatus: SealedStatus,
    contentScale: f_2 = f_2.a(),
) {
    // Resolves the holder from the current Koin scope, keyed on qualifier and scope
    val getKoin = su.f_2.i()
    val imageLoaderHolder: ImageLoaderHolder =
        remember(null, getKoin) { getKoin.f(ImageLoaderHolder::class, null) }

    // Keyed on the media type ordinal, so the loader is re-chosen only when the type changes.
    val im_l_koin = remember(sealedStatus.mediaType.ordinal) {
        when (sealedStatus.mediaType) {
            // Images go through the cached loader; videos use the plain one.
            MediaType.Images -> {
                imageLoaderHolder.cachedImageLoader
            }

            MediaType.Videos -> {
                imageLoaderHolder.imageLoader
            }
        }
    }

    c(
        model = sealedStatus.decodedUri,
        contentDescription = null,
        imageLoader = im_l_koin,
        modifier = modifier,
        contentScale = contentScale
    )
}
