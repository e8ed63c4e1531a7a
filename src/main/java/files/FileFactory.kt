package files

import android.content.Context
import android.os.Environment
import java.io.File

/** Paths of media files as the messenger's folders name them (before Android 10, from MediaStore DATA). */
object FileFactory {
    /**
     * The file's path below the shared storage root, e.g. "WhatsApp/Media/WhatsApp Images/a.jpg";
     * a path outside that root is returned whole.
     */
    @Suppress("DEPRECATION", "UNUSED_PARAMETER")
    fun getSimplePath(file: File, context: Context): String {
        val root = Environment.getExternalStorageDirectory().absolutePath
        val path = file.absolutePath
        return if (path.startsWith(root)) path.removePrefix(root).trimStart('/') else path
    }
}
