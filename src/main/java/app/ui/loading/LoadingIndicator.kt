package app.ui.loading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Diameter of the spinning indicator. */
enum class ProgressSize(val diameter: Dp) {
    MediumSmall(32.dp),
    Medium(48.dp),
}

/**
 * A circular progress indicator of [size], centred in the space [modifier] gives it.
 */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    size: ProgressSize = ProgressSize.Medium,
    alpha: Float = 1f,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(size.diameter).alpha(alpha))
    }
}
