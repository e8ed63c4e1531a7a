/*
 * Exposes the wallpaper preview loader's bitmap flow as this provider's nullable Bitmap state.
 */
package app.messages

import android.graphics.Bitmap
import so.WallpaperPreviewLoader
import remote.FlowProvider

class MessagesWallpaperRepository(
    private val messagesListWallpaperHolder: WallpaperPreviewLoader
) : FlowProvider<Bitmap?> {

    override val state get() = messagesListWallpaperHolder.bitmapFlow

}
