/*
 * Draws the top bar of a messages list, which switches between a normal toolbar and a selection
 * toolbar depending on whether the selection count is above zero. That single derived flag drives
 * the animated container and content colours, the action of the leading button and which toolbar
 * fills the rest of the row.
 */
package messages.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.messages.toolbars.MessagesListNormalToolbar
import app.messages.toolbars.MessagesListSelectionToolbar
import androidx.compose.animation.animateColorAsState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import app.export.FileTypeOption
import app.notifications.model.ToolbarData

@Composable
fun MessagesListTopAppBar(
    toolbarData: () -> ToolbarData,
    onAvatarClicked: () -> Unit,
    onOpenMediaClicked:() -> Unit,
    onOpenChangeWallpaper: () -> Unit,
    onCopy: (() -> Unit),
    onDelete:(() -> Unit),
    onFileTypeClicked: (FileTypeOption) -> Unit,
    navigateBack: () -> Unit,
    clearSelection: () -> Unit,
    selectionCount: () -> Int,
    onSelectionCheckBoxClicked: () -> Unit
) {
    // derivedStateOf turns the count into a boolean that changes only when it crosses zero. For
    // example, going from 2 to 3 selected leaves it true, so readers are not notified for every
    // count change, and remember keeps one instance across recompositions.
    val hasSelection = remember {
        derivedStateOf { selectionCount() > 0 }
    }


    // Both colours animate whenever the flag flips, so the bar fades between selection and normal
    // styling rather than snapping.
    val contentColor = animateSelectionContentColor(hasSelection.value)

    val backgroundColor = animateSelectionContainerColor(hasSelection.value)

    // Full width with a fixed 64dp height and a 4dp shadow, and the animated State values are read
    // here, so colour changes recompose this Surface.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        color = backgroundColor.value,
        contentColor = contentColor.value,
        shadowElevation = 4.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment =  Alignment.CenterVertically
        ){
            // The leading button clears the selection when there is one and otherwise navigates
            // back, and the flag is read at click time.
            IconButton(
                onClick = {
                    if (hasSelection.value) clearSelection.invoke()
                    else navigateBack.invoke()
                },
                enabled = true
            ) {
                // The same back arrow is shown in both modes.
                MenuActions()
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment =  Alignment.CenterVertically
            ){

                // With at least one selected message the selection toolbar replaces the normal
                // one, and at zero the normal toolbar with avatar, media and wallpaper actions is
                // shown.
                if (hasSelection.value){
                    MessagesListSelectionToolbar(
                        selectionCount = selectionCount,
                        onCopy = onCopy,
                        onDelete = onDelete,
                        onFileTypeClicked = onFileTypeClicked,
                    )
                }else{
                    MessagesListNormalToolbar(
                        toolbarData = toolbarData,
                        onAvatarClicked = onAvatarClicked,
                        onOpenMediaClicked = onOpenMediaClicked,
                        onOpenChangeWallpaper = onOpenChangeWallpaper,
                        onSelectionCheckBoxClicked = onSelectionCheckBoxClicked
                    )
                }

            }
        }
    }
}

@Composable
private fun MenuActions() {
    // Auto-mirrored, so the arrow flips in right-to-left layouts.
    Icon(
        imageVector = Icons.AutoMirrored.Default.ArrowBack,
        contentDescription = ""
    )
}

/** The bar's content colour: on-primary-container while messages are selected. */
@Composable
private fun animateSelectionContentColor(hasSelection: Boolean): State<Color> = animateColorAsState(
    if (hasSelection) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface,
    label = "toolbarContent",
)

/** The bar's container colour: primary container while messages are selected. */
@Composable
private fun animateSelectionContainerColor(hasSelection: Boolean): State<Color> = animateColorAsState(
    if (hasSelection) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface,
    label = "toolbarContainer",
)
