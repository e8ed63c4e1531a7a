package app.media2

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

/**
 * Forwards both onChange overloads to the callback. The URI passed on may be null.
 */
class ContentChangeObserver(
    private val handler: Handler,
    private val callback: ContentCallback
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        callback.onChange()
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        callback.onChange(uri)
    }
}
