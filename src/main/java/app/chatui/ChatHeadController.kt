package app.chatui

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import app.bubble.NotificationHelper
import app.chat3.AppState
import app.floating.FloatingViewController
import app.floating.OverlayWindowHost

/**
 * The chat head: the app icon floating over other apps once a message arrives. It can be dragged
 * (FloatingViewController); a tap opens the app and removes it. It shows only with the overlay
 * permission and while OverlayStateStore is ON.
 */
class ChatHeadController(
    private val context: Context,
    private val notificationHelper: NotificationHelper
) : OverlayWindowHost {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val mainHandler = Handler(Looper.getMainLooper())
    private var chatHead: View? = null

    private var layoutParams = WindowManager.LayoutParams(
        size(),
        size(),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }

    private fun size() = (56 * context.resources.displayMetrics.density).toInt()

    fun setVisible(visible: Boolean) {
        mainHandler.post {
            if (visible && OverlayStateStore.state.value == AppState.ON && Settings.canDrawOverlays(context)) show() else remove()
        }
    }

    private fun show() {
        if (chatHead != null) return
        val view = ImageView(context).apply {
            setImageDrawable(context.packageManager.getApplicationIcon(context.packageName))
        }
        FloatingViewController.attachDragListener(view, this)
        windowManager.addView(view, layoutParams)
        chatHead = view
    }

    private fun remove() {
        chatHead?.let { windowManager.removeView(it) }
        chatHead = null
    }

    override fun getParams(): WindowManager.LayoutParams = layoutParams

    /** A tap: opens the app and takes the chat head away. */
    override fun dismiss() {
        remove()
        context.startActivity(notificationHelper.createMainIntent())
    }

    override fun updateParams(params: WindowManager.LayoutParams) {
        layoutParams = params
        chatHead?.let { windowManager.updateViewLayout(it, params) }
    }
}
