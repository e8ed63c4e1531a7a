/*
 * Hosts a chat screen inside a notification bubble. onCreate copies the message id from the
 * launching intent into a BubblePreferenceStore, and the Compose content collects that store's
 * dataFlow. Once the stored value is non-empty it renders MessagesListScreenTwo in bubble mode;
 * until then it shows a themed placeholder surface. Every onResume switches off the display of
 * locked messages and records a screen view.
 */
package com.taldelia.nobluetick.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.notifications.model.ChatOpenMode
import app.bubble.BubblePreferenceStore
import app.theme.AppTheme
import oi.BubbleScreenParts
import org.koin.android.ext.android.get
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.scope.Scope
import app.lock.LockPreferences
import app.wallpaper.WallpaperState as ScreenState
import app.chat.messages.MessagesListScreenTwo
import so.WallpaperImageLoader
import app.util.AnalyticsUtils
import app.util.AppUtils

class BubbleActivity : ComponentActivity(), AndroidScopeComponent {

    /**
     * Koin scope tied to this activity's lifecycle.
     */
    override val scope: Scope by activityScope()

    private val viewModel: LockPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<LockPreferences>()
    }
    /**
     * Built on first access. That is in onCreate when the extra is present, otherwise at the first
     * composition.
     */
    val dataSource by lazy { BubblePreferenceStore(this) }
    private val settings by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<WallpaperImageLoader>() }

    @Suppress("VariableNaming")
    private val _state = MutableStateFlow<ScreenState>(ScreenState.Initial)

    private val state: StateFlow<ScreenState> = _state.asStateFlow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = AppUtils.getAppName(this)
        // The bubble intent carries the id of the message it was made for; the store the content
        // reads is filled from it.
        intent.getStringExtra("INTENT_EXTRA_CHAT_MESSAGE_KEY")?.let { messageId ->
            lifecycleScope.launch { dataSource.saveValue(messageId) }
        }
        // The content does not read the intent. It only sees what reaches the store, so the write
        // above may land after the first frames.
        setContent { ScreenContent() }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not just once, so locked chats are hidden again after returning
        // from the background; lifecycleScope cancels it if the activity is destroyed first.
        lifecycleScope.launch { viewModel.disableShowLockedMessages() }
        AnalyticsUtils.trackScreen(this, "Bubbles Activity", "BubbleActivity")
    }

    @Composable
    private fun ScreenContent() {
        // Because the initial value is "", the first frame always shows the placeholder until the
        // store emits.
        val textState = dataSource.dataFlow.collectAsState(initial = "")
        AppTheme { BubbleContent(textState) }
    }

    private fun getTextValue(state: State<String>) = state.value

    @Composable
    private fun BubbleContent(textState: State<String>) {

        // An empty id means there is no chat to open. For example, this happens when the extra was
        // missing and nothing was stored earlier, so the placeholder is drawn instead.
        if (getTextValue(textState).isNotEmpty()) {
            MessagesListScreenTwo(getTextValue(textState), ChatOpenMode.BubbleActivity, null)
        } else {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
                contentColor = MaterialTheme.colorScheme.onBackground,
                content = BubbleScreenParts.placeholder
            )
        }
    }
}
