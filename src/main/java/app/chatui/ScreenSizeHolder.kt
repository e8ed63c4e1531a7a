package app.chatui

import android.content.Context
import android.os.Build

/**
 * Screen size in dp (grid cells are sized from it) and a one-line device description, read once
 * from the context.
 */
class ScreenSizeHolder(context: Context) {

    private val configuration = context.resources.configuration

    val screenWidth: Int = configuration.screenWidthDp

    val screenHeight: Int = configuration.screenHeightDp

    val deviceInfo: String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
