/*
 * Sets view margins given in dp by converting each one to pixels with the context's display
 * density. Only the margins passed as non-null are changed.
 */
package app.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * Does nothing when the layout params do not support margins.
 */
fun View.applyMargins(context: Context, left: Int? = null, top: Int? = null,
                      right: Int? = null, bottom: Int? = null){
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply{
        left?.let {
            this.leftMargin = context.dpToPx(it)
        }
        right?.let {
            this.rightMargin = context.dpToPx(it)
        }
        top?.let {
            this.topMargin = context.dpToPx(it)
        }
        bottom?.let {
            this.bottomMargin = context.dpToPx(it)
        }
    }
}

/**
 * toInt truncates, so 3 dp at density 1.5 gives 4.5, which becomes 4 px.
 */
fun Context.dpToPx(dp: Int): Int{
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}
