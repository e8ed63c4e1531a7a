package mediafilter

import app.R
import app.chat3.UiText

/**
 * Size buckets the media grid is sectioned by when sorted by size; [label] heads each section.
 */
enum class MediaCategory(val label: UiText) {
    Small(UiText.StringRes(R.string.media_size_under_1_mb)),
    Medium(UiText.StringRes(R.string.media_size_1_to_10_mb)),
    Large(UiText.StringRes(R.string.media_size_10_to_100_mb)),
    Huge(UiText.StringRes(R.string.media_size_over_100_mb)),
    Unknown(UiText.StringRes(R.string.media_size_unknown));

    companion object {
        private const val MB = 1024L * 1024L

        fun fromSize(size: Long?): MediaCategory = when {
            size == null -> Unknown
            size < MB -> Small
            size < 10 * MB -> Medium
            size < 100 * MB -> Large
            else -> Huge
        }
    }
}
