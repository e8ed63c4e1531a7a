/*
 * Plays a video URI in a Media3 PlayerView hosted in Compose, through one VideoPlayer held for the
 * composable's lifetime. The player is stopped on pause or stop, and stopped then released when
 * the composable leaves composition.
 */
package app.mediafilter

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.ui.PlayerView
import app.player.VideoPlayer
import app.ui.commons.OnLifecycleEvent

@Composable
fun PlayVideo( modifier: Modifier = Modifier, uri: Uri?, autoPlay: Boolean = true ) {
  val localContext = LocalContext.current
  // Remembered without keys, so recompositions reuse this one player.
  val player = remember {
    VideoPlayer( localContext )
  }

  OnLifecycleEvent { owner: LifecycleOwner, event: Lifecycle.Event ->
    if ( ( event == Lifecycle.Event.ON_PAUSE ) or ( event == Lifecycle.Event.ON_STOP ) ) {
      player.stopIfPlaying()
    }
  }
  // Keyed on Unit, so dispose runs once, when PlayVideo leaves composition.
  DisposableEffect( Unit ) {
    object : DisposableEffectResult {
      override fun dispose() {
        player.stopIfPlaying()
        player.releasePlayer()
      }
    }
  }

  uri?.let {
    AndroidView(
      factory = { ctx ->
        PlayerView( ctx ).also {
          // Runs only when the view is created, so it binds the uri and autoPlay seen at that
          // moment.
          player.playInPlayerView( uri = uri, playerView = it, initialSetPlayWhenReady = autoPlay )
        }
      }, modifier = modifier,
      update = {
        if ( autoPlay ) it.hideController()
      },
      onReset = {
      },
      onRelease = {
      },
    )
  }
}
