/*
 * Tells whether the calling thread is running the main looper.
 */
package app.chatui

import android.os.Looper

object MainThreadChecker {
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
