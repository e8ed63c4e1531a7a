/*
 * Draws a row of page dots for a Compose pager, one dot per page, spaced 8 dp apart.
 * PagerIndicator reads pageCount and currentPage from the PagerState and passes the current page
 * and each index to SingleIndicatorItem. That function animates each dot's color and width toward
 * a selected or unselected target over 300 ms. Because currentPage is observable state, a page
 * change recomposes the row and retargets the old and new dots' animations.
 */
package onboarding2

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.FastOutSlowInEasing

@Composable
fun PagerIndicator(
    modifier: Modifier = Modifier,
    pagerState: PagerState
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Indices run from 0 to pageCount - 1, so a pager with zero pages leaves the row empty.
        for (iteration in 0 until pagerState.pageCount) {
            SingleIndicatorItem(pagerState.currentPage, iteration)
        }
    }
}

@Composable
fun SingleIndicatorItem(currentPage: Int, index: Int) {
    // Unselected dots use the primary color at half opacity. With 3 pages and page 1 current, dots
    // 0 and 2 are translucent and dot 1 is solid.
    val color = if (currentPage == index) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
    }
    val animatedColor by animateColorAsState(
        targetValue = color,
        animationSpec = tween(durationMillis = 300),
        label = ""
    )
    // The selected item is drawn wider than the others
    val animatedWidth by animateDpAsState(
        targetValue = if (currentPage == index) 24.dp else 8.dp,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = ""
    )
    // Height stays at 8 dp, so an unselected dot is an 8 by 8 circle and the selected one grows
    // into a 24 by 8 pill with rounded ends.
    Box(
        modifier = Modifier
            .height(8.dp)
            .width(animatedWidth)
            .background(
                color = animatedColor,
                shape = CircleShape
            )
    )
}
