/*
 * Robolectric test of StatusesViewModel2 with real collaborators and a proxy avatar controller.
 * Two files are put in the saved-media directory and onResume is called. The test then expects the
 * missing-folder state and checks that the type filter shows both files and then only the photo. A
 * polling helper waits on StateFlows because the work finishes off the test thread.
 */
package app.settings2

import testing.drainMainLooper
import org.junit.After

import android.content.Context
import android.os.Looper
import android.webkit.MimeTypeMap
import androidx.test.core.app.ApplicationProvider
import app.chatui.ScreenSizeHolder
import app.gridlayout.GridLayoutCalculator
import app.media3.DocumentTreeReader
import app.media3.LocalMediaLister
import app.media3.MediaGrouper
import app.media3.StatusActions
import app.media3.StatusesFolderAccess
import avatar.AvatarController
import folderstate.FolderUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import statuses.data.MediaType
import statuses.data.SealedStatus
import statuses.data.SealedStatusFallback
import statuses.data.StatusListItem
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatusesViewModel2Test {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Idles the main looper and checks the flow's value up to 100 times with 50 ms sleeps, about 5
     * s, returning the first value that passes.
     */
    private fun <T> await(flow: StateFlow<T>, done: (T) -> Boolean): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            flow.value.let { if (done(it)) return it }
            Thread.sleep(50)
        }
        fail("timed out at ${flow.value}")
        // fail() is typed as returning Unit in Kotlin, so this throw gives the function a Nothing
        // ending it can compile with.
        throw AssertionError()
    }

    /**
     * Reads status names only, dropping SealedStatusFallback entries, which are not files. Any
     * item that is not a DataItem would throw the cast.
     */
    private fun List<StatusListItem>.names() =
        map { (it as StatusListItem.DataItem).sealedStatusData }.filterNot { it is SealedStatusFallback }.map { (it as SealedStatus).name }

    @Test
    fun savedStatusesAreFilteredByTypeAndAMissingFolderIsReported() {
        // Extension-to-type mappings are added so .jpg and .mp4 files resolve to image and video
        // types when listed.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        val saved = LocalMediaLister(context).getMediaDirectory()!!
        File(saved, "photo.jpg").writeText("photo")
        File(saved, "clip.mp4").writeText("clip")
        // Dynamic proxy for AvatarController: getUiState returns a flow holding null, and every
        // other call returns null.
        val noAds = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AvatarController::class.java)) { _, method, _ ->
            if (method.name == "getUiState") MutableStateFlow<Any?>(null) else null
        } as AvatarController
        val viewModel = StatusesViewModel2(
            SettingsStore(context), StatusActions(context), ScreenSizeHolder(context), MediaGrouper(context),
            LocalMediaLister(context), StatusesFolderAccess(context), DocumentTreeReader(context), GridLayoutCalculator(), noAds,
        )
        // onResume starts the folder check and the listing that the awaits below depend on.
        viewModel.onResume()

        // No messenger statuses folder on this device: the screen offers the search and the report.
        assertEquals(FolderUiState.FolderNotExists, await(viewModel.selectedFolder) { it != null })

        // The filter comes from a shared store and may already lack Videos. applyFilter toggles,
        // so it is called only when Videos is absent.
        if (MediaType.Videos !in viewModel.filter.value) viewModel.applyFilter(MediaType.Videos)
        assertEquals(setOf("photo.jpg", "clip.mp4"), await(viewModel.sortedItems) { it.names().size == 2 }.names().toSet())

        // A second toggle removes Videos, leaving only the photo.
        viewModel.applyFilter(MediaType.Videos)
        assertEquals(listOf("photo.jpg"), await(viewModel.sortedItems) { it.names().size == 1 }.names())
    }
}
