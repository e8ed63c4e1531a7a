/*
 * Shows a confirmation dialog that lists the chats chosen for deletion, each as its app name above
 * its senders, and starts the deletion when the user confirms. A ChatDeleteViewModel from Koin,
 * keyed by the selection, supplies the chat rows and a working state as flows. The composable
 * collects both flows with lifecycle awareness. Confirming hands the caller's onConfirm to the
 * view model's deleteMessages instead of calling it here. While deletion is working, a progress
 * dialog is drawn, and the list is capped at half the screen height with a scroll-to-end button.
 */
package app.chats.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.chat2.ChatDeleteViewModel
import app.ui.commons.VerticalSpace
import velsalio.GeneralConfirmDeleteDialog
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun ConfirmDeleteChatsDialog(
    modifier: Modifier = Modifier,
    selectionList: List<String>,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Keying by the joined selection gives each distinct selection its own view model instance, so
    // rows loaded for one selection are not reused for another; for example, ["a", "b"] gives the
    // key "a, b". parametersOf passes the list to the Koin definition.
    val deleteViewModel =
        koinViewModel<ChatDeleteViewModel>(key = selectionList.joinToString()) { parametersOf(selectionList) }
    val chatsList = deleteViewModel.chatItems.collectAsStateWithLifecycle()
    val isDeleting = deleteViewModel.deleteStateFlow.collectAsStateWithLifecycle()
    // Half the current screen height in dp; for example, 800dp gives 400dp, the list's maximum
    // height below.
    val coreHeight = LocalConfiguration.current.screenHeightDp.dp / 2
    val lazyListState = rememberLazyListState()
    // derivedStateOf only notifies readers when canScrollForward flips, so ordinary scrolling that
    // keeps it unchanged does not recompose the arrow button.
    val scrollState by remember { derivedStateOf { lazyListState.canScrollForward } }

    GeneralConfirmDeleteDialog(
        modifier = modifier,
        onDismiss = onDismiss,
        onConfirm = { deleteViewModel.deleteMessages(onConfirm) },
        dialogBody = {
            if (isDeleting.value.isWorking) {
                // Drawn alongside the column, not in place of it, so the list stays composed
                // during deletion.
                WorkingStateDialog(
                    workingState = isDeleting.value,
                    workingText = stringResource(R.string.ResizingAndSavingImage)
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.SelectTheChatsYouWantToDelete),
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
                VerticalSpace(24.dp)
                // With weight(fill = false), the box takes only the height its content needs.
                // heightIn keeps that height between 50dp and coreHeight, so a long list scrolls
                // inside the box rather than pushing the warning text out of the dialog.
                Box(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .heightIn(min = 50.dp, max = coreHeight)
                ) {
                    LazyColumn(
                        state = lazyListState,
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        contentPadding = PaddingValues(horizontal = 16.dp)
                    ) {
                        // Each chat becomes two texts: the bold app name, then its senders joined
                        // with ", " and indented by 8dp.
                        items(chatsList.value) { chatItem ->
                            Text(
                                text = chatItem.appName,
                                modifier = Modifier.padding(bottom = 4.dp),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyLarge
                            )
                            Text(
                                text = chatItem.sendersList.joinToString(),
                                modifier = Modifier.padding(start = 8.dp),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                    // The arrow shows only while items remain below the visible area, and it
                    // disappears once the end is reached.
                    if (scrollState) {
                        IconButton(
                            onClick = {
                                coroutineScope.launch {
                                    // animateScrollToItem suspends, so it runs in the remembered
                                    // composition scope; with five chats, it animates to index 4.
                                    lazyListState.animateScrollToItem(chatsList.value.size - 1)
                                }
                            },
                            modifier = Modifier.align(Alignment.BottomCenter),
                            colors = IconButtonDefaults.iconButtonColors(
                                containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                                contentColor = MaterialTheme.colorScheme.onPrimary
                            )
                        ) {
                            Icon(imageVector = Icons.Default.KeyboardArrowDown, contentDescription = null)
                        }
                    }
                }
                // Placed outside the height-limited box, so the warning stays visible below the
                // list however long the list is.
                Text(
                    text = stringResource(R.string.ClickDeleteButtonToPermanentlyDeleteChat),
                    modifier = Modifier.padding(top = 16.dp),
                    color = MaterialTheme.colorScheme.error,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    )
}
