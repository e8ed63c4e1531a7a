/*
 * Robolectric test that runs VideoPlayer through one preview cycle. It queues a file URI with a
 * progress callback and turns looping on, then reads the wrapped Media3 player to check the queued
 * item, playWhenReady and repeat mode. Advancing the main looper's clock lets progress reports
 * arrive; pause and release come last, in that order.
 */
package app.player

import testing.drainMainLooper
import org.junit.After

import android.net.Uri
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VideoPlayerTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun previewVideoIsQueuedLoopedPausedAndReleased() {
        // An empty temp file is enough, since the assertions read only the URI handed to the
        // player.
        val video = Uri.fromFile(tmp.newFile("clip.mp4"))
        val player = VideoPlayer(ApplicationProvider.getApplicationContext())
        val progress = mutableListOf<Long>()
        player.playUriWithProgress(video, object : PlaybackCallback {
            override fun onProgress(position: Long) { progress += position }
            override fun onCompleted() {}
            override fun onReady() {}
            override fun onDuration(duration: Long) {}
            override fun onPlayingChanged(isPlaying: Boolean) {}
        })
        player.setLooping(true)

        val exo = player.getPlayer()
        assertEquals(video, exo.currentMediaItem?.localConfiguration?.uri)
        assertTrue(exo.playWhenReady)
        // Looping is expected to map to repeating the single current item, not the whole playlist.
        assertEquals(Player.REPEAT_MODE_ONE, exo.repeatMode)

        // Progress only shows up after the main looper's virtual clock moves, so 20 ms are
        // advanced before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        assertTrue(progress.isNotEmpty())

        player.pausePlayer()
        assertFalse(exo.playWhenReady)
        player.releasePlayer()
    }
}
