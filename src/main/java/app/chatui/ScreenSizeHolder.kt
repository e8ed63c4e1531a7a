package app.chatui

import android.content.Context
import android.os.Build

/**
 * Screen size in pixels and a one-line device description, read once from the context.
 */
class ScreenSizeHolder(context: Context) {

    private val displayMetrics = context.resources.displayMetrics

    val screenWidth: Int = displayMetrics.widthPixels

    val screenHeight: Int = displayMetrics.heightPixels

    val deviceInfo: String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
