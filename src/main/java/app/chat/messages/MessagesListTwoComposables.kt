package app.chat.messages

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import h1.g3_2
import h1.j

object MessagesListTwoComposables {

    /**
     * Content slot for AnimatedContent keyed on nowAll, so the label animates when it flips.
     */
    val toggleLabelLambda: @Composable AnimatedContentScope.(Boolean) -> Unit =
        {
            ToggleLabel(this, it)
        }

    @Composable
    fun ToggleLabel(scope: AnimatedContentScope, nowAll: Boolean) = with(scope) {
        j(
            text = if (nowAll)
                "Deselect All"
            else
                "Select All",
            style = g3_2.e.c
        )
    }
}
