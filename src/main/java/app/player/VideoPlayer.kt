/*
 * Wraps one ExoPlayer that every method shares, created on the first getPlayer call.
 * playUriWithProgress loads a URI and forwards ready, duration, completion and playing-state
 * events to a PlaybackCallback. It also starts a main-thread Handler loop that reports the
 * position. playInPlayerView instead attaches the player to a PlayerView with a progressive source
 * and a listener that only reports playing state. Each path replaces its own earlier listener
 * before adding a new one, and releasePlayer stops the loop before releasing the player.
 */
package app.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import app.util.logException
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Passed to Handler.postDelayed, so the unit is milliseconds.
 */
const val PLAYING_DELAY = 5L

class VideoPlayer(private val context: Context) {
  private val exoPlayer by lazy(::buildPlayer)

  /**
   * Uses the main looper, so progress callbacks run on the main thread.
   */
  private val progressHandler = Handler(Looper.getMainLooper())
  private var progressRunnable: Runnable? = null
  private var playbackListener: Player.Listener? = null
  private var playingStateListener: Player.Listener? = null

  private fun buildPlayer(): ExoPlayer = ExoPlayer.Builder(context)
    .build()

  fun setLooping(isLooping: Boolean) {
    // With REPEAT_MODE_OFF the item can reach STATE_ENDED, which PlayerEventBridge reports as
    // onCompleted.
    getPlayer().setRepeatMode(if (isLooping) ExoPlayer.REPEAT_MODE_ONE else ExoPlayer.REPEAT_MODE_OFF)
  }

  fun stopIfPlaying() {
    if (getPlayer().isPlaying) {
      getPlayer().stop()
    }
  }

  fun releasePlayer() {
    // Cancels the polling loop first, so no queued run reads the position after release.
    progressRunnable?.let { progressHandler.removeCallbacks(it) }
    getPlayer().release()
  }

  fun pausePlayer() {
    getPlayer().pause()
  }

  fun playUriWithProgress(uri: Uri, callback: PlaybackCallback) {
    stopIfPlaying()
    val mediaItem = MediaItem.fromUri(uri)
    getPlayer().setMediaItem(mediaItem)
    // Removing the earlier runnable and listener keeps one polling loop and one bridge. Without
    // this, repeated calls would keep reporting to old callbacks as well.
    progressRunnable?.let { progressHandler.removeCallbacks(it) }
    playbackListener?.let { getPlayer().removeListener(it) }
    playbackListener = PlayerEventBridge(callback).also { getPlayer().addListener(it) }
    getPlayer().prepare()
    // Reports the current position every PLAYING_DELAY milliseconds.
    progressHandler.postDelayed(
      object : Runnable {
        override fun run() {
          val currentPosition = getPlayer().currentPosition
          callback.onProgress(currentPosition)
          // Reposts itself, so the loop runs until a later call or releasePlayer removes it.
          progressHandler.postDelayed(this, PLAYING_DELAY)
        }
      }.also { progressRunnable = it },
      PLAYING_DELAY,
    )
    getPlayer().play()
  }

  fun restartOrPlay() {
    // In STATE_ENDED the position sits at the end, so it seeks to 0 before playing again.
    if (getPlayer().playbackState == ExoPlayer.STATE_ENDED) {
      getPlayer().seekTo(0)
      getPlayer().play()
    } else {
      getPlayer().play()
    }
  }

  private inner class PlayerEventBridge(
    private val playbackCallback: PlaybackCallback,
  ) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
      super.onPlaybackStateChanged(state)
      if (state == ExoPlayer.STATE_ENDED) {
        playbackCallback.onCompleted()
      }
      if (state == ExoPlayer.STATE_READY) {
        playbackCallback.onReady()
        // Read on STATE_READY, once the media is prepared.
        playbackCallback.onDuration(getPlayer().duration)
      }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
      super.onIsPlayingChanged(isPlaying)
      playbackCallback.onPlayingChanged(isPlaying)
    }
  }

  fun getPlayer() = exoPlayer

  private class PlayingStateListener(private val isPlaying: (Boolean) -> Unit) :
    Player.Listener {
    override fun onIsPlayingChanged(it: Boolean) {
      super.onIsPlayingChanged(it)
      isPlaying(it)
    }
  }

  fun playInPlayerView(
    uri: Uri,
    playerView: PlayerView,
    onIsPlaying: (Boolean) -> Unit = {},
    initialSetPlayWhenReady: Boolean = true,
  ) {
    playerView.hideController()
    playerView.player = getPlayer()
    val dataSourceFactory = DefaultDataSource.Factory(context)
    try {
      val mediaItem = MediaItem.fromUri(uri)
      val source = ProgressiveMediaSource.Factory(dataSourceFactory)
        .createMediaSource(mediaItem)
      playingStateListener?.let { getPlayer().removeListener(it) }
      // Replaced in the same way as playbackListener, so only the latest onIsPlaying is called.
      playingStateListener = PlayingStateListener(onIsPlaying).also { getPlayer().addListener(it) }
      getPlayer().run {
        setMediaSource(source)
        prepare()
        // With false, the media is prepared but waits for a later play call.
        playWhenReady = initialSetPlayWhenReady
      }
    } catch (e: Exception) {

      // Failures are logged with the URI and not rethrown, so the caller sees no error.
      FirebaseCrashlytics.getInstance().logException(
        e,
        "While try play uri: $uri",
      )
    }
  }

  fun seekTo(position: Long) {
    getPlayer().seekTo(position)
  }
}
