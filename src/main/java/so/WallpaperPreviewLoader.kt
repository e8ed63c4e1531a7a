/*
 * Keeps the bitmap for the stored wallpaper selection in a StateFlow for observers. Construction
 * immediately starts collecting the selection in the supplied scope, so that scope must be active
 * when the object is built, and collection lasts as long as the scope. Each resolved bitmap
 * replaces the flow's value; Blank or an undecodable gallery image gives null.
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.wallpaper.WallpaperSelectionDataStore
import app.wallpaper.Wallpaper

class WallpaperPreviewLoader(
    private val context: Context,
    private val wallpaperSelectionDataStore: WallpaperSelectionDataStore,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Starts as null, so observers see no bitmap until the first selection resolves; Blank also
     * yields null.
     */
    private val bitmapState = MutableStateFlow<Bitmap?>(null)
    val bitmapFlow: StateFlow<Bitmap?> = bitmapState.asStateFlow()

    init {
        // Runs at construction; update replaces the value with the newly loaded bitmap.
        observeSelection { bitmap -> bitmapState.update { bitmap } }
    }

    /**
     * Decodes a content URI into a bitmap, using ImageDecoder from API 28 and the deprecated
     * MediaStore call before that; any exception becomes null.
     */
    private fun decodeBitmap(uriString: String): Bitmap? {
        val imageUri: Uri = Uri.parse(uriString)
        val bmp: Bitmap? = try {
            if (Build.VERSION.SDK_INT >= 28) {
                val src = ImageDecoder.createSource(context.contentResolver, imageUri)
                ImageDecoder.decodeBitmap(src)
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)
            }
        } catch (_: Exception) {
            null
        }
        return bmp
    }

    private fun observeSelection(onLoaded: (Bitmap?) -> Unit) {
        coroutineScope.launch(Dispatchers.IO) {
            // collectLatest cancels the block for the previous name on each new selection, which
            // also stops the nested galleryUris collection.
            wallpaperSelectionDataStore.selectedWallpaper.collectLatest { selectedName ->
                val asRes = Wallpaper.entries.find { it.name == selectedName }

                when {
                    // A name matching a Wallpaper entry loads that entry's drawable resource,
                    // except Blank, which yields null.
                    asRes != null -> {
                        val bmp = if (asRes == Wallpaper.Blank) {
                            null
                        } else {
                            ContextCompat.getDrawable(context, asRes.resId)?.toBitmap()
                        }
                        onLoaded(bmp)
                    }

                    else -> {
                        // A non-enum name is a gallery URI. It is decoded only while it is in the
                        // URI list, and again on each later list emission that still contains it;
                        // while it is absent, the state stays unchanged.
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

}
