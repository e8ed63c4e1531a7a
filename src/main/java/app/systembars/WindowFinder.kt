package app.systembars

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Finds the [Window] by unwrapping the [Context] until an [Activity] is reached.
 */
tailrec fun Context.findWindow(): Window? = when (this) {
    is Activity -> window
    is ContextWrapper -> baseContext.findWindow()
    else -> null
}

/**
 * Returns the window of the [DialogWindowProvider] that directly hosts the current view, or else the
 * window found from the view's context.
 */
@Composable
fun findWindowInComposition(): Window? {
    val view = LocalView.current
    // Only the direct parent is checked. The context path reaches the Activity window, not the
    // dialog's window.
    return (view.parent as? DialogWindowProvider)?.window
        ?: view.context.findWindow()
}
