/*
 * Renders the message list for one message id. A Koin view model keyed by that id supplies
 * messages, selection, loading, toolbar and select-all state as lifecycle-aware flows, and the
 * screen sends user actions back to it. Local saveable flags open the avatar and delete dialogs. A
 * derived flag decides whether a back press is taken by the screen, to clear selection or close
 * the avatar dialog, instead of leaving it. The top bar appears only in in-app mode, while the
 * list, reply button and select-all overlay always show.
 */
package app.chat.messages

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.chat3.ChatApp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import messages.ui.AvatarDialog
import messages.ui.DeleteConfirmDialog
import messages.ui.MessagesListDataList
import messages.ui.MessagesListTopAppBar
import messages.ui.ReplyButton
import app.navigation.AppDestination
import app.notifications.model.ChatOpenMode
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Screen which holds the list of received messages.
 */
@Composable
fun MessagesListScreenTwo(
    messageId: String,
    launchingMessagesListMode: ChatOpenMode,
    navController: NavHostController?
) {

    // Passing messageId as the key gives each message id its own view model instance, and
    // parametersOf hands the same id to its construction; without the key, screens for different
    // ids in the same owner would get one shared instance.
    val messagesListViewModel = koinViewModel<MessagesListViewModel>(key = messageId) {
        parametersOf(messageId)
    }

    val messagesList = messagesListViewModel.messagesState.collectAsStateWithLifecycle()

    val selectedItem = messagesListViewModel.selectedIdsState.collectAsStateWithLifecycle()

    val isLoading = messagesListViewModel.isLoadingState.collectAsStateWithLifecycle()

    // Recomputed only when the launch mode changes; true only for ChatOpenMode.InApp, the one case
    // that shows the top app bar.
    val isInAppMode = remember(launchingMessagesListMode) {
        launchingMessagesListMode == ChatOpenMode.InApp
    }

    val toolbarData = messagesListViewModel.toolbarDataState.collectAsStateWithLifecycle()

    val selectionEnabled = messagesListViewModel.selectionEnabledState.collectAsStateWithLifecycle()

    // this flag is responsible for opening the avatar dialog
    val isAvatarDialogOpen = rememberSaveable { mutableStateOf(false) }

    /**
     * a flag to know if pressing back should be handled by this screen
     * (messages are selected, the avatar dialog is open or selection is enabled)
     */
    val isSelecting = remember {
        // derivedStateOf makes readers such as the BackHandler react only when the OR result
        // flips, not on every selection change; going from 2 to 3 selected ids keeps it true and
        // triggers nothing new.
        derivedStateOf {
            selectedItem.value.isNotEmpty() || isAvatarDialogOpen.value || selectionEnabled.value
        }
    }

    // this flag is responsible for opening the delete confirmation dialog
    val isDeleteDialogOpen = rememberSaveable { mutableStateOf(false) }

    // Re-read only when the toolbar data object changes; the bitmap may be null, which the avatar
    // dialog branch tolerates by drawing nothing.
    val drawable = remember(toolbarData.value) { toolbarData.value.senderBitmap }

    val isAllSelected = messagesListViewModel.isAllSelectedState.collectAsStateWithLifecycle()

    /**
     * what should be done when pressing the back arrow
     */
    val onBack: () -> Unit = remember {
        {
            // The two checks are independent, so one press can both reset the selection in the
            // view model and close the avatar dialog if both apply.
            if (selectedItem.value.isNotEmpty() || selectionEnabled.value) {
                messagesListViewModel.resetState()
            }
            if (isAvatarDialogOpen.value)
                isAvatarDialogOpen.value = false
        }
    }

    // Enabled only while isSelecting is true; otherwise the back press falls through to normal
    // back navigation.
    BackHandler(isSelecting.value) {
        onBack()
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        if (isAvatarDialogOpen.value) {
            // While senderBitmap is null, nothing is drawn even if the flag is set. The flag still
            // keeps isSelecting true, so back clears it.
            drawable?.let {
                AvatarDialog(
                    onDismiss = { isAvatarDialogOpen.value = false },
                    drawable = it
                )
            }
        }
        // The count is the current selection size and a missing display name becomes an empty
        // string. The dialog flag is cleared right after deleteMessages is called, without waiting
        // for the pop-back callback it is given.
        if (isDeleteDialogOpen.value) {
            DeleteConfirmDialog(
                count = selectedItem.value.size,
                senderName = toolbarData.value.displayName ?: "",
                onDismiss = { isDeleteDialogOpen.value = false },
                onDelete = {
                    messagesListViewModel.deleteMessages { navController?.popBackStack() }
                    isDeleteDialogOpen.value = false
                }
            )
        }
        Column(modifier = Modifier.fillMaxSize()) {
            if (isInAppMode) {
                // Arguments are positional, so their order must match the top bar's parameter
                // list; getters are passed as lambdas so the bar reads current values. Navigation
                // actions do nothing when navController is null.
                MessagesListTopAppBar(
                    { toolbarData.value },
                    { isAvatarDialogOpen.value = true },
                    { navController?.navigate(AppDestination.TopBarActionTarget) },
                    {
                        // launchSingleTop keeps a second copy of this destination from being
                        // stacked when it is already on top.
                        navController?.navigate(AppDestination.TopBarSingleTopTarget) {
                            launchSingleTop = true
                        }
                    },
                    messagesListViewModel::copySelectedMessages,
                    { isDeleteDialogOpen.value = true },
                    messagesListViewModel::shareSelectedMessages,
                    {
                        // The toolbar back arrow mirrors the system back: it clears selection or
                        // the avatar dialog first, and pops the screen only when none of these is
                        // active.
                        if (isSelecting.value) {
                            onBack()
                        } else {
                            navController?.popBackStack()
                        }
                    },
                    { messagesListViewModel.resetState() },
                    { selectedItem.value.size },
                    { messagesListViewModel.toggleSelectionEnabled() }
                )
            }
            Box(modifier = Modifier.fillMaxSize()) {
                // matchParentSize sizes the background to the Box after the other children are
                // measured, so it does not change the Box's own size.
                MessagesListBackground(Modifier.matchParentSize())
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // weight(1f) gives the list the remaining height, so ReplyButton keeps its
                    // place at the bottom of the column.
                    MessagesListDataList(
                        Modifier
                            .fillMaxSize()
                            .weight(1f),
                        messagesList.value,
                        { selectedItem.value },
                        { messagesListViewModel.toggleSelection(it) },
                        { messagesListViewModel.loadMoreMessages() },
                        isLoading.value,
                        selectionEnabled.value
                    )
                    // The label comes from the first ChatApp entry whose packageName equals the
                    // toolbar's packName, or stays empty when none matches; the reply click passes
                    // that same packName to requestPackInfo.
                    ReplyButton(
                        modifier = Modifier.padding(vertical = 16.dp),
                        appName = ChatApp.entries.firstOrNull { it.packageName == toolbarData.value.packName }
                            ?.let { stringResource(it.labelRes) } ?: "",
                        onReplyClicked = { messagesListViewModel.requestPackInfo(toolbarData.value.packName) }
                    )
                }
                // Fades the select-all button in and out as selection mode toggles, placed in the
                // top-end corner above the list.
                Crossfade(
                    targetState = selectionEnabled.value,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp, end = 16.dp)
                ) { isSelectionEnabled ->
                    if (isSelectionEnabled) {
                        SelectAllButton(
                            isAllSelected = isAllSelected.value,
                            onClick = messagesListViewModel::flipIsAllSelected
                        )
                    }
                }
            }
        }
    }

}

/**
 * Stateless select-all toggle: the checkbox and the label only show isAllSelected, and a click
 * anywhere on the button calls onClick, which the caller uses to flip the value.
 */
@Composable
fun SelectAllButton(modifier: Modifier = Modifier, isAllSelected: Boolean, onClick: () -> Unit) {
    // The checkbox colors are inverted: box and border take the content color and the checkmark
    // the container color, so the check stays visible on the primary background.
    val containerColor = MaterialTheme.colorScheme.primary
    val contentColor = MaterialTheme.colorScheme.onPrimary
    TextButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.textButtonColors(
            containerColor = containerColor,
            contentColor = contentColor
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 16.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // the checkbox only reflects the state, the click is handled by the button
            Checkbox(
                checked = isAllSelected,
                onCheckedChange = null,
                colors = CheckboxDefaults.colors(
                    checkedColor = contentColor,
                    uncheckedColor = contentColor,
                    checkmarkColor = containerColor
                )
            )
            // Animates the swap between the "Select all" and "Deselect all" labels whenever
            // isAllSelected changes.
            AnimatedContent(targetState = isAllSelected) { allSelected ->
                Text(text = if (allSelected) "Deselect all" else "Select all")
            }
        }
    }
}
