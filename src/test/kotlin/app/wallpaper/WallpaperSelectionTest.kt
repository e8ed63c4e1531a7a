/*
 * Tests wallpaper choice through WallpaperSelectionViewModel and WallpaperSelectionDataStore, and
 * WallpaperPreviewLoader, which turns the stored choice into a bitmap. The first test selects a
 * bundled wallpaper, adds a gallery picture, deletes it, and checks the stored name and the view
 * model's list and selection. The second test stores a bundled name directly and waits for the
 * loader's bitmap. Both use one store built from the application context.
 */
package app.wallpaper

import testing.drainMainLooper
import org.junit.After

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.preferences.GeneralDataStore2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import so.WallpaperPreviewLoader

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WallpaperSelectionTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store = WallpaperSelectionDataStore(context)

    /**
     * This wait never throws: it stops after five seconds, idling the main looper and sleeping 10
     * ms each round. The assertions that follow report any timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun chosenWallpapersAreStoredAndDeletingTheChosenPictureFallsBackToNone() {
        val vm = WallpaperSelectionViewModel(store, GeneralDataStore2(context))
        vm.select(WallpaperChoice.WallpaperFromRes(Wallpaper.Mint.resId))
        waitFor { vm.uiState.value.selectedWallpaper == WallpaperChoice.WallpaperFromRes(Wallpaper.Mint.resId) }
        // The store keeps a bundled wallpaper by its name, Mint, not by its resource id.
        assertEquals("Mint", runBlocking { store.selectedWallpaper.first() })

        val picture = WallpaperChoice.WallpaperFromGallery("content://media/external/images/media/7")
        // The gallery picture is given as a parsed URI and must appear both as the selection and
        // in the list.
        vm.setUri(Uri.parse(picture.uriString))
        waitFor { vm.uiState.value.selectedWallpaper == picture }
        assertTrue(vm.uiState.value.list.contains(picture))

        vm.delete(picture)
        // Deleting the selected picture makes the selection fall back to DefaultWallpaper and
        // removes the picture from the list.
        waitFor { vm.uiState.value.selectedWallpaper == WallpaperChoice.DefaultWallpaper }
        assertEquals(WallpaperChoice.DefaultWallpaper, vm.uiState.value.selectedWallpaper)
        assertTrue(!vm.uiState.value.list.contains(picture))
    }

    @Test
    fun conversationBackgroundDecodesTheChosenBundledWallpaper() = runBlocking {
        // The loader is given only the store, so the choice is written to the store first.
        store.select(Wallpaper.Night.name)
        // The loader runs in a test-owned scope with a SupervisorJob on Dispatchers.IO. Cancelling
        // that scope at the end stops the loader's work.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val loader = WallpaperPreviewLoader(context, store, scope)
        waitFor { loader.bitmapFlow.value != null }
        assertNotNull(loader.bitmapFlow.value)
        scope.cancel()
    }
}
