/*
 * Robolectric Compose tests that start the app the way a device does, open the nav drawer and tap
 * Statuses. Without the folder the missing-folder prompt appears. With a granted folder, backed by
 * FakeStatusesFolderProvider over real files at the device path, one day header shows and each
 * tile opens its file's details. Directories created on the host are removed after each test.
 */
package app.settings2

import android.text.format.Formatter
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import app.media3.StatusesFolderAccess
import app.util.AppUtils
import app.util.DateFormats.formatChatTime
import org.robolectric.Robolectric
import java.io.File
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.R
import app.chatui.NavDrawerOpenRequest
import android.app.Application
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.laterStart
import testing.startApp
import testing.stopApp

/**
 * The drawer's Statuses opens the statuses; without the messenger's folder it offers to find
 * it, with it granted it shows each day's header and one tile per file. The folder is checked when
 * the app comes to the front, so the app starts as a device starts it.
 */
@RunWith(RobolectricTestRunner::class)
class StatusesFromDrawerTest {
    /**
     * laterStart runs before the compose rule, so the app is started by the test and not before
     * the empty compose rule is ready.
     */
    @get:Rule(order = 0)
    val later = laterStart()

    @get:Rule(order = 1)
    val composeRule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Topmost directory this test created for the device path, or null if none was made; stop()
     * deletes only that tree.
     */
    private var createdOnThisMachine: File? = null

    @After
    fun stop() {
        stopApp()
        // Deleting the highest created ancestor removes the test files and every directory made
        // for them.
        createdOnThisMachine?.deleteRecursively()
    }

    @Test
    fun drawerOpensTheStatusesAtTheirMissingFolderState() {
        startAppAndOpenTheStatuses()
        waitFor(app.getString(R.string.select_statuses_folder))
    }

    @Test
    fun grantedFolderShowsOneDayHeaderAndATileForEachFileThatOpensIt() {
        val now = System.currentTimeMillis()
        // The app checks the messenger's folder at its device path before it reads the grant.
        val devicePath = File("/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses")
        // Walks up from the device path and keeps the last parent that does not exist yet. It is
        // null when the full path already exists, so nothing is deleted later.
        createdOnThisMachine = generateSequence(devicePath) { it.parentFile }.lastOrNull { !it.exists() }
        FakeStatusesFolderProvider.folder = devicePath.apply {
            mkdirs()
            // Distinct sizes, 3000 and 5000 bytes, let each opened tile be told apart by its shown
            // file size.
            File(this, "new.jpg").apply { writeBytes(ByteArray(3000)); setLastModified(now) }
            File(this, "old.jpg").apply { writeBytes(ByteArray(5000)); setLastModified(now - 1000) }
        }
        // The provider must be registered before the grant is saved and the app reads the tree.
        Robolectric.buildContentProvider(FakeStatusesFolderProvider::class.java).create(FakeStatusesFolderProvider.AUTHORITY)
        // Saving the tree URI stores the folder grant the app checks on coming to the front.
        AppUtils.saveUriToCache(app, StatusesFolderAccess(app).treeUri) {}
        val activity = startAppAndOpenTheStatuses()
        // Both files share today's date, so exactly one day header is expected.
        waitFor(formatChatTime(now, app))
        composeRule.onNodeWithText(formatChatTime(now, app)).assertIsDisplayed()

        // The grid's tiles, not the closed drawer's rows.
        val tiles = hasClickAction() and hasParent(hasScrollToIndexAction()) and
            !hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.PaneTitle))
        composeRule.onAllNodes(tiles).assertCountEquals(2)
        // The grid lists newest first, so tile 0 is new.jpg (3000 bytes) and tile 1 is old.jpg
        // (5000 bytes).
        listOf(3000L, 5000L).forEachIndexed { index, size ->
            composeRule.onAllNodes(tiles)[index].performClick()
            composeRule.onNodeWithText(Formatter.formatFileSize(app, size)).assertIsDisplayed()
            composeRule.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
            // Going back must restore both tiles before the next index is clicked, or the second
            // lookup would miss.
            composeRule.waitUntil(5000) { composeRule.onAllNodes(tiles).fetchSemanticsNodes().size == 2 }
        }
    }

    private fun startAppAndOpenTheStatuses(): ComponentActivity {
        val activity = startApp() as ComponentActivity
        // The drawer is opened by setting the shared request flag on the UI thread once Compose is
        // idle.
        composeRule.runOnIdle { NavDrawerOpenRequest.setRequested(true) }
        waitFor(app.getString(R.string.statuses))
        composeRule.onNodeWithText(app.getString(R.string.statuses)).performClick()
        return activity
    }

    /**
     * Waits up to 5 s for any node whose text contains the given string, matching substrings so
     * longer labels count.
     */
    private fun waitFor(text: String) =
        composeRule.waitUntil(5000) { composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
}
