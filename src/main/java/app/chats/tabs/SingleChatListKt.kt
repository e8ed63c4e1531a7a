/*
 * Renders the chat list for one chat-app package. Screen state comes from a view model scoped by
 * that package name, and the search text is pushed into it. While loading it shows a
 * half-transparent indicator; otherwise it shows the message list and a scroll-to-top button that
 * share one list state. A keyed effect turns this package's entry in selectAllStates into
 * select-all or deselect-all calls on the currently displayed messages.
 */
package app.chats.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.taltazo.ChatPackageViewModel
import app.ui.buttons.ScrollButtonPosition
import app.ui.buttons.WhatsAppScrollButton
import app.ui.commons.FirebaseTrackScreen
import kotlinx.coroutines.launch
import messages.MessageDisplayOptions
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import app.ui.loading.LoadingIndicator
import app.ui.loading.ProgressSize

@Composable
fun SingleChatListUI(
    modifier: Modifier = Modifier,
    searchValues: String,
    chatAppPackageName: String,
    displayOptions: MessageDisplayOptions,
    onNavigate: (String) -> Unit,
    changeSelection: (String) -> Unit,
    selectAll: (List<String>) -> Unit,
    deselectAll: (String, List<String>) -> Unit,
    selectedIdsList: List<String>,
    selectAllStates: Map<String, Boolean>,
    onAvatarClicked: (String) -> Unit,
) {
    // Keying by the package name gives each package its own view model instance, so tabs for
    // different packages keep separate state.
    val viewModel: ChatPackageViewModel = koinViewModel(key = chatAppPackageName) {
        parametersOf(chatAppPackageName)
    }
    val uiState by viewModel.screenState.collectAsStateWithLifecycle()
    FirebaseTrackScreen(chatAppPackageName, "Package screen: $chatAppPackageName")

    // Runs again only when the search text changes, so the query is sent once per new value rather
    // than on every recomposition.
    LaunchedEffect(searchValues) {
        viewModel.setSearchQuery(searchValues)
    }

    val listState = rememberLazyListState()
    val listStateCoroutine = rememberCoroutineScope()
    // derivedStateOf notifies readers only when the boolean result flips, not on every scroll
    // position change.
    val shouldShowScrollToTopButton by remember {
        derivedStateOf { listState.shouldShowScrollToTop() }
    }

    LaunchedEffect(uiState.retrieveMessagesException) {
        // The error is read here but not displayed.
        uiState.retrieveMessagesException
    }

    // A true entry for this package selects every displayed message, false deselects them for this
    // package, and a missing entry does nothing; the list is read when the effect starts.
    LaunchedEffect(selectAllStates, chatAppPackageName) {
        when (selectAllStates[chatAppPackageName]) {
            true -> {
                val packages = uiState.displayedMessageList
                selectAll(packages)
            }
            false -> deselectAll(
                chatAppPackageName,
                uiState.displayedMessageList
            )
            null -> {}
        }
    }

    Box(modifier = modifier) {
        if (uiState.isLoading) {
            Box(modifier = Modifier.fillMaxSize()) {
                LoadingIndicator(size = ProgressSize.MediumSmall, alpha = 0.5f)
            }
        } else {
            uiState.retrieveMessagesException
            ChatMessageList(
                uiState.displayChatMessages,
                onNavigate,
                listState,
                changeSelection,
                displayOptions,
                selectedIdsList,
                onAvatarClicked,
                uiState,
            )
            WhatsAppScrollButton(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 16.dp),
                position = ScrollButtonPosition.Top,
                show = { shouldShowScrollToTopButton },
                onClick = {
                    listStateCoroutine.launch {
                        listState.animateScrollToItem(index = 0)
                    }
                },
            )
        }
    }
}

/**
 * True only past the third item and at the end: index 3 with no forward scroll gives true, index 2
 * gives false, and index 5 that can still scroll gives false.
 */
private fun LazyListState.shouldShowScrollToTop(): Boolean {
    return this.firstVisibleItemIndex > 2 && !this.canScrollForward
}
