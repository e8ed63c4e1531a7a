/*
 * Shows a string in bold titleLarge type, centered both ways inside a full-width row with a fixed
 * 100dp height.
 */
package app.ui.commons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * A composable element for displaying centered text title.
 *
 * @param title String to be displayed in this element.
 */
@Composable
fun CenteredTopAppBar(
    title: String
) {
    // The height is fixed at 100dp, so the bar stays the same size whatever the title length, and
    // the text sits at its vertical middle.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Text fills the row's width, so Arrangement.Center has no room to move it;
        // TextAlign.Center is what centers the words within that width.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
    }
}
