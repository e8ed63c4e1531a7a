package app.media2

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

/**
 * What a media list does when MediaStore reports a change: drop a removed row, or reload.
 */
interface ContentCallback {
    fun onUriRemoved(uri: Uri)
    fun onChange()
}

/**
 * Forwards MediaStore changes to the callback: a deletion of one row (Android 11+ reports it with
 * NOTIFY_DELETE) goes to onUriRemoved, any other change to onChange.
 */
class ContentChangeObserver(
    private val handler: Handler,
    private val callback: ContentCallback
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        callback.onChange()
    }

    override fun onChange(selfChange: Boolean, uri: Uri?, flags: Int) {
        if (uri != null && flags and ContentResolver.NOTIFY_DELETE != 0) callback.onUriRemoved(uri)
        else super.onChange(selfChange, uri, flags)
    }
}
