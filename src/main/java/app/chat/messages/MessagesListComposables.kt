package app.chat.messages

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.f
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.image.ImageComposable
import x2.f_2

object MessagesListComposables {

    /**
     * Matches AnimatedContent's content slot, which passes the target state, here a nullable
     * bitmap.
     */
    val composableLambda: @Composable AnimatedContentScope.(Bitmap?) -> Unit =
        {
            ImageContent(this, it)
        }

    @Composable
    fun ImageContent(scope: AnimatedContentScope, bitmap: Bitmap?) = with(scope) {
        // No content description, so accessibility services skip the image.
        ImageComposable.Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = Modifier.f(),
            colorFilter = f_2.a.a(),
        )
    }
}
