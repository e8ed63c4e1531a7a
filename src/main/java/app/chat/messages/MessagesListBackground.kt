package app.chat.messages

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.messages.MessagesWallpaperRepository
import org.koin.compose.koinInject
import so.WallpaperPreviewLoader

/**
 * The chosen wallpaper behind a conversation; it fades in when the picture loads or changes.
 */
@Composable
fun MessagesListBackground(modifier: Modifier = Modifier) {
    val wallpaperLoader: WallpaperPreviewLoader = koinInject()
    val wallpaperRepository = remember(wallpaperLoader) { MessagesWallpaperRepository(wallpaperLoader) }
    val wallpaper: Bitmap? by wallpaperRepository.state.collectAsStateWithLifecycle()
    AnimatedContent(
        targetState = wallpaper,
        modifier = modifier,
        label = "wallpaper",
        content = MessagesListComposables.composableLambda,
    )
}
