package app.voicenote

import testing.drainMainLooper
import org.junit.After

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.media.state.VoiceNoteData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VoiceNoteSelectionHandlerTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun selectedNoteOpensInTheAudioPlayerOnceLoadedThenTheSelectionClears() {
        val uri = Uri.parse("content://media/external/audio/media/7")
        // The selection and the loading flag are Compose state, so changing them recomposes the
        // handler.
        val selected = mutableStateOf<VoiceNoteData?>(VoiceNoteData("PTT-1.opus", 10L, 1L, uri))
        val loading = mutableStateOf(true)
        composeRule.setContent {
            VoiceNoteSelectionHandler(selected.value, { loading.value }, { selected.value = null })
        }
        composeRule.waitForIdle()
        // No activity may start while the loading lambda returns true.
        assertNull(shadowOf(composeRule.activity).nextStartedActivity)

        loading.value = false
        composeRule.waitForIdle()
        val intent = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(uri, intent.data)
        assertEquals("audio/*", intent.type)
        assertNull(selected.value)
        // Clearing the selection through the callback keeps a later recomposition from starting
        // the player again.
        assertNull(shadowOf(composeRule.activity).nextStartedActivity)
    }
}
