/*
 * Robolectric test of the statuses preview. A temporary .Statuses folder is served through
 * FakeStatusesFolderProvider, its tree grant is saved, and a tapped file is opened in
 * StatusesViewModel. The test checks the newest-first order and the selected index, then saves a
 * status by streaming its bytes into the saved-media directory and checks it shows as saved. A
 * file deleted after listing must not leave a saved copy.
 */
package app.settings2

import testing.drainMainLooper
import org.junit.After

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.media3.DocumentTreeReader
import app.media3.LocalMediaLister
import app.media3.StatusActions
import app.media3.StatusesFolderAccess
import app.util.AppUtils
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import statuses.data.StatusAction
import statuses.data.StatusesTab
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatusesViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    @get:Rule val tmp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun grantedStatusesFolderIsListedAndAStatusCanBeSaved() = runBlocking {
        val now = System.currentTimeMillis()
        FakeStatusesFolderProvider.folder = tmp.newFolder(".Statuses").apply {
            // 86_400_000 ms is 24 hours, so old.jpg lies a day before new.jpg.
            File(this, "old.jpg").apply { writeText("old status"); setLastModified(now - 86_400_000) }
            File(this, "new.jpg").apply { writeText("new status"); setLastModified(now) }
        }
        // Registering the provider lets document URIs for the statuses tree resolve to the
        // temporary folder.
        Robolectric.buildContentProvider(FakeStatusesFolderProvider::class.java).create(FakeStatusesFolderProvider.AUTHORITY)
        val access = StatusesFolderAccess(context)
        // There is no grant before the URI is saved, which shows the next step is what creates it.
        assertFalse(access.hasPersistedStatusesPermission())

        // The picker returned the statuses tree; the grant is kept.
        var refreshed = false
        // The callback has to run for the refresh step to count as done.
        AppUtils.saveUriToCache(context, access.treeUri) { refreshed = true }
        assertTrue(refreshed && access.hasPersistedStatusesPermission())

        val reader = DocumentTreeReader(context)
        // The tapped status comes from the reader's own listing, so its URIs match what the view
        // model will look up.
        val tapped = reader.listStatuses().first { it.name == "old.jpg" }
        val viewModel = StatusesViewModel(
            tapped.encodedUri, StatusesTab.Preview, reader, LocalMediaLister(context),
            GeneralDataStore(context), SettingsStore(context), StatusActions(context)
        )
        withTimeout(5_000) {
            assertEquals(listOf("new.jpg", "old.jpg"), viewModel.visibleStatuses.first { it.size == 2 }.map { it.name })
            // With newest first, old.jpg sits at index 1, so that is the selected position.
            assertEquals(1, viewModel.selectedIndex.first { it != null })
        }

        // The file's bytes as the documents provider streams them.
        shadowOf(context.contentResolver).registerInputStream(android.net.Uri.parse(tapped.decodedUri), File(FakeStatusesFolderProvider.folder, "old.jpg").inputStream())
        viewModel.performAction(StatusAction.Save, tapped)
        // The saved copy must hold the original bytes, "old status".
        assertEquals("old status", File(LocalMediaLister(context).getMediaDirectory(), "old.jpg").readText())
        withTimeout(5_000) {
            // savedMatches then lists the saved file by name.
            assertEquals(listOf("old.jpg"), viewModel.savedMatches.first { it.isNotEmpty() }.map { it.name })
        }

        // A status gone from the folder after listing is not saved, and leaves no empty file.
        val gone = viewModel.visibleStatuses.value.first { it.name == "new.jpg" }
        // No stream is registered for new.jpg and its file is gone, so opening it for the save
        // cannot succeed.
        File(FakeStatusesFolderProvider.folder, "new.jpg").delete()
        viewModel.performAction(StatusAction.Save, gone)
        assertFalse(File(LocalMediaLister(context).getMediaDirectory(), "new.jpg").exists())
    }
}
