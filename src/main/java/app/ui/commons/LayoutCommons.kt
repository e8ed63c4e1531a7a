package app.ui.commons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun FullSizeColumn(contents: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        contents()
    }
}

/**
 * Draws a divider as thick as width rather than leaving blank space. A call passing only width
 * picks this overload, because it needs no default argument. Pass a modifier to get the spacer
 * instead.
 */
@Composable
fun HorizontalSpace(width: Dp) = HorizontalDivider(thickness = width, color = Color.e())

@Composable
fun HorizontalSpace(modifier: Modifier = Modifier, width: Dp) =
    Spacer(modifier = modifier.width(width))

@Composable
fun VerticalSpace(modifier: Modifier = Modifier, height: Dp) =
    Spacer(modifier = modifier.height(height))


fun Modifier.getTabIndicatorModifier(
    positions: List<TabPosition>,
    selectedTab: () -> Int,
    paddingHorizontal: Dp = 16.dp,
    radiusCorner: Dp = 16.dp
): Modifier = composed {

    val currentTabPosition = positions.getOrNull(selectedTab())

    // An out-of-range tab index leaves the indicator unmoved, but it is still padded and clipped.
    val indicatorOffset = if (currentTabPosition != null) {
        with(TabRowDefaults) { this@composed.tabIndicatorOffset(currentTabPosition) }
    } else {
        this
    }


    // Padding comes before clipping, so the rounded corners follow the inset indicator rather than
    // the full tab width.
    indicatorOffset.padding(horizontal = paddingHorizontal)
        .clip(RoundedCornerShape(radiusCorner))
}
