/*
 * Draws a small overlay badge for a video: a duration icon followed by the time text that
 * CommonUtils.formatDuration builds from the millisecond value. Both sit in a rounded, translucent
 * Surface. The caller's modifier is applied to that Surface before the alpha fade. The size
 * parameter scales only the icon, not the text or the padding.
 */
package app.tortetra.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.util.CommonUtils
import app.ui.commons.HorizontalSpaceWithModifier

// Translucent pill showing the video length; nothing is drawn for non-positive durations.
@Composable
fun videoDurationUi(
    modifier: Modifier = Modifier,
    durationMs: Long,
    alpha: Float = 1f,
    size: androidx.compose.ui.unit.Dp = 16.dp
) {
    // The alpha modifier fades the whole badge, background included, so the opacities multiply:
    // alpha 0.6 leaves the background at 0.5 × 0.6 = 0.3.
    val background = Color.Black.copy(alpha = 0.5f)
    val contentColor = Color.White
    if (durationMs > 0) {
        // The Surface's contentColor is passed down as the content color, so the Icon and Text
        // draw in white without setting their own color.
        Surface(
            modifier = modifier
                .alpha(alpha),
            shape = RoundedCornerShape(24.dp),
            color = background,
            contentColor = contentColor
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(4.dp)
            ) {
                // The icon is decorative, so assistive technology announces only the duration
                // text.
                Icon(
                    painter = painterResource(R.drawable.ic_video_duration),
                    contentDescription = null,
                    modifier = Modifier.size(size)
                )
                // This adds a fixed 4dp gap between icon and text that does not change with the
                // size parameter.
                HorizontalSpaceWithModifier(
                    space = 4.dp
                )
                Text(
                    text = CommonUtils.formatDuration(durationMs),
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
