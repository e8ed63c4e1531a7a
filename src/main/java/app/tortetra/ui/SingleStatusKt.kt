/*
 * Renders one status tile by stacking overlays in a Box on top of the status image. Video statuses
 * also get a play icon in the center and their duration at the bottom-left. Saved statuses get the
 * check badge at the top-right. Insets and overlay opacity are derived from the same GridDensity
 * lambda, which is also handed to SavedStatusIndicator.
 */
package app.tortetra.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.media.GridDensity
import lorlerio.statusImageUi
import statuses.data.MediaType
import statuses.data.SealedStatus
import app.ui.commons.VideoPlayIcon

@Composable
fun SingleStatus(
    modifier: Modifier = Modifier,
    status: SealedStatus,
    isSaved: () -> Boolean,
    iconsScale: () -> GridDensity
) {
    // One inset value serves both corner overlays, so the duration and the badge sit at equal
    // distances from their edges. For example, Shrink gives 1dp.
    val padding = remember(iconsScale().ordinal) {
        when (iconsScale()) {
            GridDensity.Normal -> 8.dp
            GridDensity.Medium -> 2.dp
            GridDensity.Shrink -> 1.dp
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // matchParentSize makes the image take the Box's size, as set by the caller's modifier,
        // without enlarging it.
        statusImageUi(
            modifier = Modifier.matchParentSize(),
            sealedStatus = status
        )
        // Only video statuses get the play and duration overlays.
        if (status.mediaType == MediaType.Videos) {
            VideoPlayIcon(
                modifier = Modifier.alpha(iconsScale().alpha),
            )
            videoDurationUi(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = padding, bottom = padding)
                    .alpha(iconsScale().alpha),
                durationMs = status.videoDuration,
            )
        }
        // isSaved is read at composition, so the badge appears or disappears when that lambda's
        // result changes on recomposition.
        if (isSaved())
            SavedStatusIndicator(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = padding, end = padding),
                iconsScale = iconsScale
            )
    }
}
