/*
 * Draws a centered, rounded and elevated card that lists subscription benefits, one row per
 * benefit with an icon and its title. The public entry point sets up the card and passes the
 * theme's primary color and the data lambda to a private helper. The helper paints a radial
 * gradient from that color to a 75%-opaque copy of it, then stacks the rows in a padded column.
 * Each row puts a fixed 16 dp gap between the icon and the text.
 */
package app.subscription.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.billing.SubscriptionBenefit
import app.ui.commons.HorizontalSpace

@Composable
internal fun SubscriptionBenefitsUI(data: () -> List<SubscriptionBenefit>) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The theme primary color drives the card's border, the gradient behind the content, and,
        // through contentColorFor, the default color of the icon and text.
        val backgroundPicture = MaterialTheme.colorScheme.primary
        androidx.compose.material3.Surface(
            shape = RoundedCornerShape(24.dp),
            contentColor = contentColorFor(backgroundPicture),
            shadowElevation = 8.dp,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
        ) {
            // The Surface supplies shape, shadow, border and content color, while the helper
            // paints the gradient inside the Surface's clipped shape.
            benefitsContent(backgroundPicture, data)
        }
    }
}

@Composable
private fun benefitsContent(backgroundPicture: Color, data: () -> List<SubscriptionBenefit>) {
    Box(
        contentAlignment = Alignment.TopCenter,
        modifier = Modifier
            .background(
                brush = Brush.radialGradient(
                    listOf(
                        backgroundPicture,
                        backgroundPicture.copy(alpha = 0.75f)
                    ),
                    tileMode = TileMode.Clamp
                )
            )
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier.padding(24.dp)
        ) {
            // The lambda is invoked here during composition, and rows follow list order; an empty
            // list leaves only the gradient and its 24 dp padding.
            data().forEach { benefit ->
                SubscriptionPointRow(benefit.title.asString(), benefit.iconRes)
            }
        }
    }
}


@Composable
private fun SubscriptionPointRow(text: String, @DrawableRes iconRes: Int) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.alpha(1.0f)
        )
        HorizontalSpace(16.dp)
        Text(
            text = text,
            fontWeight = FontWeight.ExtraLight,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
