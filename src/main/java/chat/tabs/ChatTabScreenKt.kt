/*
 * Shows the chat tabs screen: a top bar, a row of tabs and a horizontal pager with one chat list
 * per tab, all driven by ShareViewModel's screen state. Selection, search, share and delete
 * actions from the bar and the lists go straight to the view model, and the pager reports the
 * visible page's package back to it. AvatarController runs alongside. Its update flow gates
 * loading an item into pendingItem, and each page change raises pageChangeCount. That count change
 * hands the held item to requestPermission, whose callback clears it so the next load can start.
 */
package chat.tabs

import app.util.AnalyticsUtils.logScreenView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.chats.dialogs.ConfirmDeleteChatsDialog
import app.chats.dialogs.WorkingStateDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.chatui.NavDrawerOpenRequest
import app.messagenav.MessageNavigator
import app.navigation.LocalNavController
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import avatar.AvatarController
import app.permission.NotificationAccessChecker
import app.chat2.ShareViewModel
import app.chats.tabs.ChatsTabsHorizontalPager
import app.chats.tabs.ChatsTabsRow
import app.chats.tabs.RequestNotificationAccessRow
import app.chats.tabs.SingleChatListUI
import ip.MainTopBarRow

@Composable
fun ChatTabScreen() {
    val context = LocalContext.current
    val pageTurnController: AvatarController = koinInject()
    // Starts false until the flow emits, so no load is attempted before the first update arrives.
    val enabled by pageTurnController.getUpdates().collectAsStateWithLifecycle(initialValue = false)
    var pageChangeCount by remember { mutableIntStateOf(0) }
    // Held in plain remember, so this item and the count above reset when the activity is
    // recreated or the screen leaves composition; only showDeleteDialog survives recreation,
    // through rememberSaveable.
    var pendingItem by remember { mutableStateOf<Any?>(null) }
    val activity = LocalActivity.current
    val navController = LocalNavController.current
    val scope = rememberCoroutineScope()
    val messageNavigator: MessageNavigator = koinInject()
    val shareViewModel: ShareViewModel = koinViewModel()
    val uiState by shareViewModel.screenStateFlow.collectAsStateWithLifecycle()
    // initialPage is read once, when the pager state is first created, while the page count lambda
    // reads uiState.tabs.size on each use, so a changed tab list resizes the pager.
    val pagerState = rememberPagerState(initialPage = uiState.initialPage) { uiState.tabs.size }
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }
    // The result callback is empty; the access row further down depends only on
    // uiState.isNotificationAccessEnabled.
    val notificationAccessLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    // Every page change is reported first and then counted
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page on start, so the first composition already counts
        // one change: opening on page 2 takes the count from 0 to 1 without any swipe.
        // collectLatest drops an unfinished block when a newer page arrives.
        snapshotFlow { pagerState.currentPage }.collectLatest {
            pageTurnController.refreshAvatar()
            pageChangeCount++
        }
    }

    LaunchedEffect(Unit) {
        logScreenView(context, "Chat tab screen")
    }

    // Loads an item while enabled and none is held yet
    LaunchedEffect(enabled, pendingItem == null) {
        // Keying on pendingItem == null rather than on the item restarts this effect when the
        // callback at 91 clears the item. Releasing one item therefore starts loading the next
        // while enabled stays true.
        if (enabled && pendingItem == null) {
            pageTurnController.loadAvatar { pendingItem = it }
        }
    }

    // The held item is presented on every counted page change and released once done
    LaunchedEffect(pageChangeCount) {
        // Keyed only on the count, so this runs at first composition with count 0 and again
        // whenever the count rises, passing pendingItem as it is at that moment, possibly null;
        // with no activity nothing is requested.
        if (activity != null) {
            pageTurnController.requestPermission(pendingItem, activity) { pendingItem = null }
        }
    }

    // Back is intercepted only while chats are selected, and then it only clears the selection;
    // with nothing selected the press goes to the next handler.
    BackHandler(enabled = uiState.selectionList.isNotEmpty()) {
        shareViewModel.clearSelection()
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        // onConfirm here only clears the selection and closes the dialog; any deletion is left to
        // ConfirmDeleteChatsDialog itself.
        if (showDeleteDialog) {
            ConfirmDeleteChatsDialog(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                selectionList = uiState.selectionList,
                onDismiss = { showDeleteDialog = false },
                onConfirm = { shareViewModel.clearSelection(); showDeleteDialog = false }
            )
        }

        // Shown over the content for as long as the sharing state reports work in progress.
        if (uiState.sharingWorkingState.isWorking) {
            WorkingStateDialog(
                workingState = uiState.sharingWorkingState,
                workingText = stringResource(R.string.sharing_in_progress)
            )
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .animateContentSize()
        ) {
            // The selection lambdas read uiState when called, so the bar sees the current count
            // and select-all state; select-all is always offered.
            MainTopBarRow(
                titleRes = uiState.currentAppNameStringRes,
                selectionCount = { uiState.selectionList.size },
                activateSelectAll = { true },
                allIsSelected = { uiState.allIsSelectedForVisiblePackage },
                clearSelection = shareViewModel::clearSelection,
                onDrawerClicked = { NavDrawerOpenRequest.setRequested(true) },
                onAllSelectionChange = shareViewModel::setCheckedForCurrentPackage,
                onSearch = shareViewModel::setValues,
                onShare = shareViewModel::shareFiles,
                onDelete = { showDeleteDialog = true }
            )

            // With no tabs, the tab row, the pager and the notification access row are all left
            // out, leaving only the top bar.
            if (uiState.tabs.isNotEmpty()) {
                ChatsTabsRow(
                    selectedPacks = uiState.tabs,
                    selectedTab = pagerState.currentPage,
                    onTabClicked = { page ->
                        scope.launch { pagerState.animateScrollToPage(page) }
                    }
                )

                // Each page's list is built from its tab's requestPackageName, and as pages change
                // the visible page's package is passed to setCurrentPackage.
                ChatsTabsHorizontalPager(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    pagerState = pagerState,
                    onIndex = { page ->
                        val packageName = uiState.tabs.getOrNull(page)?.requestPackageName ?: ""
                        SingleChatListUI(
                            modifier = Modifier.fillMaxSize(),
                            searchValues = uiState.searchValues,
                            chatAppPackageName = packageName,
                            displayOptions = uiState.messageDisplayOptions,
                            onNavigate = { id -> messageNavigator.openChat(navController, id) },
                            changeSelection = shareViewModel::toggleMessageId,
                            selectAll = { idsList -> shareViewModel.addSelectedIds(idsList) },
                            deselectAll = shareViewModel::removeChatApp,
                            selectedIdsList = uiState.selectionList,
                            selectAllStates = uiState.selectAllMap,
                            onAvatarClicked = shareViewModel::reportMessage
                        )
                    },
                    currentVisibleIndex = { page ->
                        shareViewModel.setCurrentPackage(uiState.tabs.getOrNull(page)?.requestPackageName ?: "")
                    }
                )

                if (!uiState.isNotificationAccessEnabled) {
                    // The row stays until the view model state reports access enabled; tapping it
                    // opens the settings intent from NotificationAccessChecker.
                    RequestNotificationAccessRow {
                        notificationAccessLauncher.launch(NotificationAccessChecker.createSettingsIntent())
                    }
                }
            }
        }
    }
}
