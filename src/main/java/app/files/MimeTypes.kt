package app.files

import android.webkit.MimeTypeMap
import java.io.File

/** The MIME type for the file's extension, or null when the extension is unknown. */
fun getMimeType(file: File): String? =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
