package oi

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.loading.LoadingIndicator

/**
 * Composable pieces of BubbleActivity.
 */
object BubbleScreenParts {

    /** Shown while the bubble's message id has not been read yet. */
    val placeholder: @Composable () -> Unit = {
        LoadingIndicator(modifier = Modifier.fillMaxSize())
    }
}
