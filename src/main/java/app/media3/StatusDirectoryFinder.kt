/*
 * Returns the "saved_whatsapp_statuses" directory inside the app's internal files directory. If no
 * directory of that name exists, it creates one through createDirectory, and the result can still
 * be null.
 */
package app.media3

import android.content.Context
import app.storage.createDirectory
import java.io.File

object StatusDirectoryFinder {
    fun findStatusesDir(context: Context): File? {
        var statusesDir: File? = null
        context.filesDir.listFiles()?.forEach {
            if (it.name == "saved_whatsapp_statuses" && it.isDirectory)
                statusesDir = it
        }
        if (statusesDir == null) {
            statusesDir = context.filesDir.createDirectory(
                context = context,
                name = "saved_whatsapp_statuses"
            )
        }
        return statusesDir
    }
}
