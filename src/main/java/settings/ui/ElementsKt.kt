/*
 * Renders a stepper row: a decrease icon, the current value formatted by CommonUtils, and an
 * increase icon. It keeps no state of its own. Each tap passes the current value to a private
 * helper, which reports the neighbouring value through onValueChange only while the result stays
 * between 1 and 5. The caller must store that value and recompose with it.
 */
package settings.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.util.CommonUtils
import app.resources.Drawables

// ---------
// INCREASE / DECREASE
// ---------
@Composable
fun IncreaseAndDecrease(
    modifier: Modifier = Modifier,
    value: Int,
    onValueChange: (Int) -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {

        MyIconButton(
            drawable = Drawables.ic_decrease,
            onClick = { decrement(value, onValueChange) }
        )

        Text(
            text = CommonUtils.formatNumber(value),
            modifier = Modifier.alpha(0.7f),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )

        MyIconButton(
            drawable = Drawables.ic_increase,
            onClick = { increment(value, onValueChange) }
        )

    }
}

/**
 * Only reports when the result stays at least 1. For example, 3 yields 2, and 1 does nothing.
 */
private fun decrement(
    value: Int,
    onValueChange: (Int) -> Unit
) {
    // min: 1
    if (value > 1) {
        onValueChange(value - 1)
    }
}

/**
 * Only reports when the result stays at most 5. For example, 4 yields 5, and 5 does nothing. A
 * value of 0 passed in would step to 1.
 */
private fun increment(
    value: Int,
    onValueChange: (Int) -> Unit
) {
    // max: 5
    if (value < 5) {
        onValueChange(value + 1)
    }
}

@Composable
fun MyIconButton(
    drawable: Int,
    onClick: () -> Unit
) {
    // clickable is applied before the padding and clip, so the tap area includes the 8dp
    // horizontal padding and stays rectangular rather than circular.
    Icon(
        painter = painterResource(drawable),
        contentDescription = null,
        modifier = Modifier
            .clickable {
                onClick()
            }
            .padding(
                horizontal = 8.dp
            )
            .clip(CircleShape)
            .padding(2.dp)
            .size(24.dp),
        tint = MaterialTheme.colorScheme.onSurface
    )
}
