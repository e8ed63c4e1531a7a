/*
 * Builds the preamble the exporters write before the messages: a resource header filled with the
 * build variant and current time, then the app identifier.
 */
package export

import android.content.Context
import app.util.AppUtils
import app.util.DateFormats.formatDateTimeSeconds
import app.resources.StringResources

class ExportCommons(private val context: Context) {

    private fun deviceInfo() = AppUtils.getAppIdentifier(context)

    private fun header(): String {
        val app = AppUtils.getBuildVariantName(context)
        val time = formatDateTimeSeconds(System.currentTimeMillis())
        return context.getString(StringResources.export_header, app, time)
    }

    /**
     * The time is read again on each call, and a blank line goes before and after the two lines.
     */
    fun summary(): String {
        return buildString {
            appendLine()
            appendLine(header())
            appendLine(deviceInfo())
            appendLine()
        }
    }
}
