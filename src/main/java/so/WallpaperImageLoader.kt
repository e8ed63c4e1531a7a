/*
 * Turns the stored wallpaper selection into a bitmap and passes each result to a caller-supplied
 * callback. loadAndObserve watches the selected name on the IO dispatcher. It resolves the name
 * either as a bundled Wallpaper drawable or, when no entry matches, as a gallery URI decoded by
 * decodeBitmap. A Blank selection yields null.
 */
package so

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.wallpaper.WallpaperSelectionDataStore
import app.wallpaper.Wallpaper

class WallpaperImageLoader(
    private val context: Context,
    private val wallpaperSelectionDataStore: WallpaperSelectionDataStore,
) {

    /**
     * Decodes the image behind a content URI and returns null if decoding throws; the error text
     * goes to logWith, which discards it.
     */
    private fun decodeBitmap(uriString: String): Bitmap? {
        val imageUri: Uri = Uri.parse(uriString)
        val bmp: Bitmap? = try {
            // API 28 and above use ImageDecoder; older releases fall back to the deprecated
            // MediaStore call.
            if (Build.VERSION.SDK_INT >= 28) {
                val src = ImageDecoder.createSource(context.contentResolver, imageUri)
                ImageDecoder.decodeBitmap(src)
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)
            }
        } catch (e: Exception) {
            logWith { "exception getting bitmap, $e, mes: ${e.cause}" }
            null
        }
        return bmp
    }

    fun loadAndObserve(coroutineScope: CoroutineScope, onLoaded: (Bitmap?) -> Unit) {
        coroutineScope.launch(Dispatchers.IO) {
            // collectLatest cancels the block for the previous name when a new name arrives, which
            // also ends the nested galleryUris collection below.
            wallpaperSelectionDataStore.selectedWallpaper.collectLatest { selectedName ->
                logWith { "selected wall paper name: $selectedName" }
                // A name matching no Wallpaper entry is treated as a gallery URI string.
                val asRes = Wallpaper.entries.find { it.name == selectedName }

                when {
                    asRes != null -> {
                        val bmp = if (asRes == Wallpaper.Blank) {
                            null
                        } else {
                            ContextCompat.getDrawable(context, asRes.resId)?.toBitmap()
                        }
                        onLoaded(bmp)
                    }

                    else -> {
                        // The gallery bitmap is delivered only once the name appears in the URI
                        // list, and it is decoded again on each later list emission that still
                        // contains it; while the name is absent, onLoaded is not called.
                        wallpaperSelectionDataStore.galleryUris.collectLatest { uris ->
                            if (uris.contains(selectedName)) {
                                onLoaded(decodeBitmap(selectedName))
                            }
                        }
                    }
                }
            }
        }
    }

    // Logging is disabled; the message is never evaluated.
    private fun logWith(message: () -> String) {}
}
