/*
 * Calls YoutubeJavascriptReceiver's entry points with raw ints and strings and checks that each
 * call reaches the matching callback. Along the way, the state code and the quality text must
 * become VideoState and VideoQuality values, while the error code and the progress seconds pass
 * through as numbers.
 */
package com.zalrobex.sdk.core

import com.zalrobex.sdk.core.repository.kpi.youtube.datasource.iframe.YoutubeJavascriptReceiver
import com.zalrobex.weplansdk.VideoCallback
import com.zalrobex.weplansdk.VideoProgressCallback
import com.zalrobex.weplansdk.VideoQuality
import com.zalrobex.weplansdk.VideoState
import org.junit.Assert.assertEquals
import org.junit.Test

class YoutubeJavascriptReceiverTest {

    @Test
    fun pageEventsReachTheCallbacks() {
        // One shared list records every callback in the order it happens. So the final assertion
        // checks the mapping and also that no event is dropped, repeated or reordered.
        val seen = mutableListOf<Any>()
        val callback = object : VideoCallback {
            override fun onApiChange() { seen += "api" }
            override fun onError(error: Int) { seen += "error $error" }
            override fun onPlaybackQualityChange(quality: VideoQuality) { seen += quality }
            override fun onReady() { seen += "ready" }
            override fun onStateChange(state: VideoState) { seen += state }
        }
        val receiver = YoutubeJavascriptReceiver(callback, object : VideoProgressCallback {
            override fun onProgressChanged(seconds: Int, progress: Float) { seen += "progress $seconds" }
        })
        receiver.onReady()
        // State code 1 must arrive as VideoState.Playing, and "hd720" must arrive as
        // VideoQuality.Hd720.
        receiver.onStateChange(1)
        receiver.onPlaybackQualityChange("hd720")
        receiver.onProgressChanged(5, 0.5f)
        receiver.onError(150)
        assertEquals(listOf("ready", VideoState.Playing, VideoQuality.Hd720, "progress 5", "error 150"), seen)
    }
}
