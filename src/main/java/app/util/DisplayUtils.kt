package app.util

import android.content.res.Resources
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Unit conversions at the screen's density. The Int forms need no Context and truncate, as
 * Context.dpToPx does.
 */
object DisplayUtils {

    fun dpToPx(dp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

    fun pxToDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).toInt()

    /** The sp size that draws as large as [dp] at the current font scale. */
    @Composable
    fun dpToSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }
}

/** [DisplayUtils.dpToSp] as a property, e.g. `48.dp.fsp`. */
val Dp.fsp: TextUnit
    @Composable get() = DisplayUtils.dpToSp(this)
