/*
 * Supplies a lambda with an AnimatedContentScope receiver that shows a Bitmap filling its space;
 * the lambda passes its receiver and argument straight to ImageContent.
 */
package app.chat.messages

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap

object MessagesListComposables {

    val composableLambda: @Composable AnimatedContentScope.(Bitmap?) -> Unit =
        {
            ImageContent(this, it)
        }

    @Composable
    fun ImageContent(scope: AnimatedContentScope, bitmap: Bitmap?) = with(scope) {
        // A null bitmap emits nothing, so the animated slot stays empty instead of showing a
        // placeholder.
        if (bitmap != null) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
