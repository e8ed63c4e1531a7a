/*
 * Removes a single media item, shares it, or requests user-approved deletion of it, always
 * addressing it through its content URI.
 */
package app.media2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import app.media.MediaType
import app.media.MediaModel
import app.util.AppUtils

class MediaDeleter(private val context: Context) {

    /**
     * Deletes the row whose _ID matches the item's id under its content URI and returns the number
     * of rows the resolver reports deleted; every non-IMAGE type uses the Video _ID column.
     */
    fun deleteItem(item: MediaModel): Int {
        return if (item.type == MediaType.IMAGE) {
            context.contentResolver.delete(
                item.contentUri, MediaStore.Images.Media._ID + " = ?", arrayOf(item.id.toString())
            )
        } else {
            context.contentResolver.delete(
                item.contentUri, MediaStore.Video.Media._ID + " = ?", arrayOf(item.id.toString())
            )
        }
    }

    /**
     * From Android 11 this returns a system consent PendingIntent that the caller must launch for
     * the deletion to happen; earlier versions get null.
     */
    fun createDeleteRequest(item: MediaModel): PendingIntent? {
        return if (AppUtils.isROrHigher()) {
            MediaStore.createDeleteRequest(context.contentResolver, listOf(item.contentUri))
        } else null
    }

    fun shareItem(item: MediaModel) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                this.putExtra(Intent.EXTRA_STREAM, item.contentUri)
                type = item.mimeType
            }
            val storageMsg = context.getString(app.R.string.share_chooser_title)
            Intent.createChooser(shareIntent, storageMsg).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also(context::startActivity)
        } catch (_: Exception) { }
    }
}
