package app.media.state

import app.R

/** Actions of the media preview's top bar, in display order. */
enum class MediaAction(val icon: Int) {
    Share(android.R.drawable.ic_menu_share),
    Delete(R.drawable.ic_media_delete),
    Info(android.R.drawable.ic_menu_info_details)
}
