package app.export

import androidx.annotation.DrawableRes
import app.R

/**
 * An entry of the share-as-file spinner: one of the export formats, or the extra filter entry.
 */
sealed interface FileTypeOption

/**
 * The formats chats and messages can be exported to.
 */
enum class ExportFileType(@DrawableRes val iconRes: Int, val sortOrder: Int) : FileTypeOption {
    HTML(R.drawable.ic_export_html, 0),
    TXT(R.drawable.ic_export_txt, 1),
    PDF(R.drawable.ic_export_pdf, 2),
}

/**
 * The spinner entry that is not an export format.
 */
enum class FileTypeFilter : FileTypeOption {
    EXTRA,
}
