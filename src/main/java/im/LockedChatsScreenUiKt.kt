/*
 * Builds the locked-chats screen from a Koin-provided view model whose flows are collected as
 * lifecycle-aware state and passed down as untyped State<*> values. The screen composable starts
 * unlocking, pops back whenever the locked flag is true, logs the screen once, and then hands
 * everything to the content composable. The content stacks a top bar, a pack selection row and a
 * lazy list of chat items. The private helpers cast each State back to its concrete type only when
 * it is read. Taps open a message through the navigator, and delete requests go back to the view
 * model.
 */
package im

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import im.LockedChatItemContent
import app.messagenav.MessageNavigator
import messages.DisplayChatMessage
import messages.MessageDisplayOptions
import brisaVio.PackSelectionRow
import app.R
import androidx.navigation.NavHostController
import app.chat3.ChatApp
import app.navigation.NavLocals
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope
import app.util.AnalyticsUtils
import app.ui.commons.CustomTopAppBar

@Composable
fun LockedChatsScreenUI() {

    val context = LocalContext.current
    val scope = currentKoinScope()
    // The remember keys are the constant null and the Koin scope, so the navigator is looked up
    // again only when the scope changes.
    val navigator = remember(null, scope) { scope.get<MessageNavigator>() }
    val navController: NavHostController = NavLocals.getLocalNavController().current
    val viewModel: LockedChatsViewModel = koinViewModel()
    val messages = viewModel.messages().collectAsStateWithLifecycle()
    val events = viewModel.events().collectAsStateWithLifecycle()
    val chatItemsState  = viewModel.chatItems().collectAsStateWithLifecycle()
    val uiState  = viewModel.displayOptions().collectAsStateWithLifecycle()
    val packs  = viewModel.packs().collectAsStateWithLifecycle()
    val selectedPack  = viewModel.selectedPack().collectAsStateWithLifecycle()
    val isChatsLocked  = viewModel.lockedFlag().collectAsStateWithLifecycle()
    // Reading the value here makes isLocked the key of the effect below, so that effect reruns
    // whenever the locked flag changes.
    val isLocked = isChatsLocked.value
    // The list stays empty until the device's biometric or credential prompt succeeds.
    LaunchedEffect(Unit) {
        viewModel.unlock()
    }
    // Runs on first composition and on each change of the flag, and leaves the screen while the
    // chats are locked.
    LaunchedEffect(isLocked) {
        if (isChatsLocked.value) navController.popBackStack()
    }

    // Keyed on Unit, so the screen is logged once each time it enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsUtils.logScreen(context, "Locked chats list")
    }
    Surface(modifier = Modifier.fillMaxSize()) {
        LockedChatsContent(navController, viewModel, chatItemsState, uiState, navigator, packs, selectedPack)
    }
}

@Composable
fun LockedChatsContent(
    navController: NavHostController,
    viewModel: LockedChatsViewModel,
    chatItemsState: State<*>,
    uiState: State<*>,
    navigator: MessageNavigator,
    packs: State<*>,
    selectedPack: State<*>,
) {
    Column(
        modifier = Modifier.fillMaxSize().animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CustomTopAppBar(
            backButtonTitle = stringResource(R.string.locked_chats),
            textStyle = MaterialTheme.typography.headlineMedium,
            actionContent = LockedChatsComposables.topBarLambda
        ) { onBackClicked(navController) }
        // The pack list is cast like the chat list (getChatItems), then to its element type.
        PackSelectionRow(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 32.dp), getPacks(packs),getSelectedPack(selectedPack),
            viewModel::onPackSelected
        )
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(getUiStateValue(uiState).textSizeSp.dp),
            modifier = Modifier.fillMaxWidth(),
        ) {
            addChatItems(chatItemsState, uiState, navigator, navController, viewModel)
        }
    }
}

private fun onBackClicked(navController: NavHostController) {
    navController.popBackStack()
}

private fun LazyListScope.addChatItems(chatItemsState: State<*>, uiState: State<*>, navigator: MessageNavigator, navController: NavHostController, viewModel: LockedChatsViewModel) {
    val messages = chatsOf(chatItemsState)
    // Message ids serve as keys, so rows keep their state across updates and animateItem can
    // animate moves and removals. Duplicate ids make LazyColumn throw.
    items(
        items = messages,
        key = { it.messageId },
        contentType = { null }
    ) { message ->
        LockedChatItemContent(
            modifier = Modifier.animateItem(),
            message = message,
            maxLines = { getUiStateSnapshot(uiState).maxLines },
            isSelected = { false },
            onTap = { navigator.openMessage(navController, message.messageId) },
            onLongPress = {},
            onDelete = { viewModel.deleteChat(message.messageId) },
            allowDeleting = true
        )
    }
}

/**
 * The element type is not checked by this cast, so a wrong element type fails only when an item's
 * messageId is read.
 */
@Suppress("UNCHECKED_CAST")
private fun chatsOf(chatItemsState: State<*>): List<DisplayChatMessage> =
    (getChatItems(chatItemsState) as List<DisplayChatMessage>)

@Suppress("UNCHECKED_CAST")
private fun getUiStateValue(uiState: State<*>): MessageDisplayOptions =
    getUiStateSnapshot(uiState)

/**
 * Throws ClassCastException if the state holds anything other than MessageDisplayOptions,
 * including null.
 */
private fun getUiStateSnapshot(uiState: State<*>): MessageDisplayOptions {
    return uiState.value as MessageDisplayOptions
}

@Suppress("UNCHECKED_CAST")
private fun getChatItems(chatItemsState: State<*>): List<*> {
    return (chatItemsState.value as List<*>)
}

@Suppress("UNCHECKED_CAST")
private fun getPacks(packs: State<*>): List<ChatApp> = getChatItems(packs) as List<ChatApp>

@Suppress("UNCHECKED_CAST")
private fun getSelectedPack(packs: State<*>): ChatApp? {
    return packs.value as ChatApp?
}
