package app.data

import android.graphics.drawable.Drawable

/**
 * Sender pictures as drawables, implemented by app.bitmaps.BitmapStore. delete takes a message id
 * and gives the picture of that message's sender; create looks it up by sender, group and package.
 */
interface ItemEditor {

    suspend fun delete(id: String): Drawable?

    suspend fun create(titleQuery: String?, nameQuery: String?, notesQuery: String): Drawable?
}
