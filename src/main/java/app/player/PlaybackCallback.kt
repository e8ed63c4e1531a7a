package app.player

/** What a preview hears from [VideoPlayer.playUriWithProgress] while one video plays. */
interface PlaybackCallback {
    fun onProgress(position: Long)
    fun onCompleted()
    fun onReady()
    fun onDuration(duration: Long)
    fun onPlayingChanged(isPlaying: Boolean)
}
