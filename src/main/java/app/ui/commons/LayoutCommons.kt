/*
 * Compose layout helpers: a column that fills its parent and stacks contents from the top-start
 * corner, spacers that accept several names for one size, and a tab-indicator modifier. The spacer
 * wrappers forward to HorizontalSpace and VerticalSpace, whose parameters default one to the next,
 * so the name furthest along the chain wins; for example, HorizontalSpace(width = 4.dp, size =
 * 8.dp) is 8.dp wide.
 */
package app.ui.commons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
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
 * Blank space of [width] across a row; [space] and [size] are the other names callers give it.
 */
@Composable
fun HorizontalSpace(width: Dp = 0.dp, modifier: Modifier = Modifier, space: Dp = width, size: Dp = space) =
    Spacer(modifier = modifier.width(size))

/**
 * Passes size as HorizontalSpace's width, and HorizontalSpace's space and size then default to it,
 * so the spacer is size wide.
 */
@Composable
fun HorizontalSpacer(width: Dp = 0.dp, modifier: Modifier = Modifier, size: Dp = width) =
    HorizontalSpace(width = size, modifier = modifier)

@Composable
fun HorizontalSpaceWithModifier(modifier: Modifier = Modifier, width: Dp = 0.dp, space: Dp = width, size: Dp = space) =
    HorizontalSpace(width = size, modifier = modifier)

/**
 * Blank space of [height] down a column; [space], [size] and [leadingSpace] are the other names
 * callers give it.
 */
@Composable
fun VerticalSpace(height: Dp = 0.dp, modifier: Modifier = Modifier, space: Dp = height, size: Dp = space, leadingSpace: Dp = size) =
    Spacer(modifier = modifier.height(leadingSpace))

@Composable
fun VerticalSpacer(height: Dp = 0.dp, modifier: Modifier = Modifier, size: Dp = height) =
    VerticalSpace(height = size, modifier = modifier)


/**
 * Picks the tab at selectedTab() with getOrNull, so an index such as -1, or any index into an
 * empty positions list, gives null, and the indicator then gets no tab offset.
 */
fun Modifier.getTabIndicatorModifier(
    positions: List<TabPosition>,
    selectedTab: () -> Int,
    paddingHorizontal: Dp = 16.dp,
    radiusCorner: Dp = 16.dp
): Modifier = composed {

    val currentTabPosition = positions.getOrNull(selectedTab())

    val indicatorOffset = if (currentTabPosition != null) {
        with(TabRowDefaults) { this@composed.tabIndicatorOffset(currentTabPosition) }
    } else {
        this
    }


    // Padding comes before clip, so the rounded corners are cut on the box that is already inset
    // by paddingHorizontal on each side.
    indicatorOffset.padding(horizontal = paddingHorizontal)
        .clip(RoundedCornerShape(radiusCorner))
}
