/*
 * Screen width and height plus orientation, which defaults to portrait.
 */
package app.chat3

import android.content.res.Configuration.ORIENTATION_PORTRAIT

data class CurrentScreenParameters(
    val orientation: Int = ORIENTATION_PORTRAIT,
    val screenWidth: Int,
    val screenHeight: Int
)
