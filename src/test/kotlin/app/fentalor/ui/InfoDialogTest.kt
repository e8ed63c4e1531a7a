/*
 * Starts Koin before each test with a single GeneralDataStore definition and stops it after, then
 * shows InfoDialog for one video. The expected duration and size texts come from the same
 * CommonUtils formatters, so the test checks that they are shown, not how they are formatted.
 * Tapping the dismiss label must call the callback once.
 */
package app.fentalor.ui

import testing.drainMainLooper

import android.app.Application
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.media.MediaModel
import app.media.MediaType
import app.resources.StringResources
import app.util.CommonUtils
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InfoDialogTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun startDi() {
        // Only this one definition is registered for the dialog to resolve.
        startKoin { modules(module { single { GeneralDataStore(app) } }) }
    }

    @After
    fun stopDi() {
        drainMainLooper()
        // Koin's global context is stopped after each test so the next startKoin does not find one
        // already running.
        stopKoin()
    }

    @Test
    fun detailsOfAVideoShowItsDurationAndSizeUntilDismissed() {
        // 3_145_728 is 3 × 1024 × 1024; dateModified, path and formattedDate are set but not
        // asserted.
        val video = MediaModel(
            type = MediaType.VIDEO, id = 7, name = "clip.mp4", contentUri = Uri.parse("content://media/external/video/media/7"),
            dateModified = 1_700_000_000_000, size = 3_145_728, mimeType = "video/mp4",
            path = "WhatsApp/Media/WhatsApp Video/", videoDuration = 65_000, formattedDate = "",
        )
        var dismissed = 0
        composeRule.setContent { InfoDialog(video) { dismissed++ } }

        composeRule.onNodeWithText("clip.mp4").assertExists()
        composeRule.onNodeWithText(CommonUtils.formatDuration(65_000)).assertExists()
        composeRule.onNodeWithText(CommonUtils.formatFileSize(3_145_728, app)).assertExists()
        composeRule.onNodeWithText(app.getString(StringResources.dismissLabel)).performClick()
        // Exactly one call: the single click reached onDismiss once.
        assertEquals(1, dismissed)
    }
}
