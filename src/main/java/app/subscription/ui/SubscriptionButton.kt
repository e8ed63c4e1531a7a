/*
 * Shows a Material 3 button that spans 80% of the available width, with a text label and a click
 * that goes straight to the given callback.
 */
package app.subscription.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

@Composable
fun SubscriptionButton(buttonText: String, onClick: () -> Unit) {
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(0.8F)
    ) {
        buttonContent(buttonText)
    }
}

@Composable
private fun RowScope.buttonContent(buttonText: String){
    // Center alignment only shows when the label wraps onto more than one line.
    Text(text = buttonText, textAlign = TextAlign.Center)
}
