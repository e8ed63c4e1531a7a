package app.export

import app.R

/** One entry of the share spinner: an export format, or the extra "all files" entry. */
sealed interface FileTypeOption

/** The formats chats can be exported to; the spinner lists them by [sortOrder]. */
enum class ExportFileType(val iconRes: Int, val sortOrder: Int) : FileTypeOption {
    HTML(R.drawable.ic_export_html, 0),
    TXT(R.drawable.ic_export_txt, 1),
    PDF(R.drawable.ic_export_pdf, 2),
}

/** The spinner entry after the export formats. */
enum class FileTypeFilter : FileTypeOption {
    EXTRA
}
