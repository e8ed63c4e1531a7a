/*
 * Checks under Robolectric that VoiceNotesViewModel, built over the test application context from
 * a fresh VoiceNotesFolderAccess, FolderLister, MediaRepository and VoiceNotesSource, reports
 * MediaState.NoAccess when nothing has been granted. The AvatarController passed in does nothing,
 * so construction needs only the context.
 */
package voicenotes

import testing.drainMainLooper
import org.junit.After

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.media.state.MediaState
import app.media2.FolderLister
import app.media2.MediaRepository
import app.voicenotes.VoiceNotesSource
import app.voicenotes.storage.VoiceNotesFolderAccess
import avatar.AvatarController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VoiceNotesViewModelTest {
    /**
     * Runs after every test, so any main-looper work queued during it does not carry into the next
     * test.
     */
    @After
    fun drainQueuedWork() = drainMainLooper()


    /** No ads: the list rows are wrapped as they come. */
    private val noAds = object : AvatarController {
        // Every member is a no-op: suspend calls return at once, both flows are empty and uiState
        // stays null, so nothing the view model awaits or collects from it ever emits.
        override suspend fun loadAvatar(onLoaded: (Any?) -> Unit) {}
        override val avatarContent: @Composable (Modifier) -> Unit = {}
        @Composable override fun renderAvatar(modifier: Modifier, ad: Any?) {}
        override val uiState = MutableStateFlow<Any?>(null)
        override fun getMessages() = emptyFlow<Boolean>()
        override suspend fun refreshAvatar() {}
        override fun getUpdates() = emptyFlow<Boolean>()
        override fun requestPermission(ad: Any?, activity: android.app.Activity, onImpression: () -> Unit) {}
        override suspend fun syncAvatar() {}
        override suspend fun bindActivity(activity: com.taldelia.nobluetick.activities.ComposeMainActivity) {}
    }

    @Test
    fun withoutAGrantedFolderTheListAsksForAccess() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val access = VoiceNotesFolderAccess(context)
        val lister = FolderLister(context)
        // The same access and lister instances go to both the view model and VoiceNotesSource, so
        // both read one grant state.
        val vm = VoiceNotesViewModel(lister, MediaRepository(context), access, SavedStateHandle(), noAds, VoiceNotesSource(access, lister))
        // Read synchronously right after construction with no looper drain, so NoAccess must
        // already be the value by then.
        assertEquals(MediaState.NoAccess, vm.notesState.value)
    }
}
