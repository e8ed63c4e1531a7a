package app.wallpaper.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.wallpaper.WallpaperChoice

/**
 * The wallpaper choices as a grid: an add button first, then each choice with a tick on the
 * selected one; gallery pictures carry a delete action. A loading indicator shows until the
 * choices arrive.
 */
@Composable
internal fun SubMainScreenHeaderContent(
    items: () -> List<Any>,
    selectedItem: () -> WallpaperChoice,
    onItemSelected: (WallpaperChoice) -> Unit,
    onAddClick: () -> Unit,
    onItemActionSelected: (WallpaperChoice) -> Unit,
) {
    val choices = items().filterIsInstance<WallpaperChoice>()
    if (choices.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            ItemsListSingletons.getMediumTextLambda()()
        }
        return
    }
    LazyVerticalGrid(
        columns = GridCells.Adaptive(smallSize),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            Box(Modifier.size(smallSize), contentAlignment = Alignment.Center) {
                AddItem(size = 56f, onClick = onAddClick)
            }
        }
        items(choices) { choice ->
            Box(Modifier.size(smallSize), contentAlignment = Alignment.Center) {
                ImageItem(
                    modifier = Modifier.fillMaxSize(),
                    item = choice,
                    isSelected = { choice == selectedItem() },
                    onClick = { onItemSelected(choice) },
                )
                if (choice is WallpaperChoice.WallpaperFromGallery) {
                    OutlinedButton(
                        onClick = { onItemActionSelected(choice) },
                        modifier = Modifier.align(Alignment.TopEnd).size(40.dp),
                        contentPadding = PaddingValues(0.dp),
                        content = ItemsListSingletons.getOutlinedButtonIconLambda(),
                    )
                }
            }
        }
    }
}
