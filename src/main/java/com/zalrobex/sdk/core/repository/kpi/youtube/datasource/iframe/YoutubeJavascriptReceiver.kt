/*
 * Forwards JavaScript calls from an Android WebView to two Kotlin callbacks: progress updates go
 * to videoPlayCallback, and all other player events go to callback. The quality string and the
 * state integer are converted with VideoQuality.parse and VideoState.parse before forwarding,
 * while the other arguments pass through unchanged. WebView invokes @JavascriptInterface methods
 * on its own background thread, so the callbacks run there.
 */
package com.zalrobex.sdk.core.repository.kpi.youtube.datasource.iframe

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.zalrobex.weplansdk.VideoCallback
import com.zalrobex.weplansdk.VideoProgressCallback
import com.zalrobex.weplansdk.VideoQuality
import com.zalrobex.weplansdk.VideoState

@Keep
internal class YoutubeJavascriptReceiver(
    private val callback: VideoCallback,
    private val videoPlayCallback: VideoProgressCallback
) {

    @Suppress("unused")
    @JavascriptInterface
    fun onApiChange() {
        callback.onApiChange()
    }

    @Suppress("unused")
    @JavascriptInterface
    fun onError(error: Int) {
        callback.onError(error)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun onPlaybackQualityChange(quality: String) {
        callback.onPlaybackQualityChange(VideoQuality.parse(quality))
    }

    @Suppress("unused")
    @JavascriptInterface
    fun onProgressChanged(seconds: Int, progress: Float) {
        // Only the progress event uses the second callback.
        videoPlayCallback.onProgressChanged(seconds, progress)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun onReady() {
        callback.onReady()
    }

    @Suppress("unused")
    @JavascriptInterface
    fun onStateChange(state: Int) {
        callback.onStateChange(VideoState.parse(state))
    }
}
