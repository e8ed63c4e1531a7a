package app.autodelete.viewmodel

import testing.drainMainLooper
import org.junit.After

import androidx.test.core.app.ApplicationProvider
import app.autodelete.datastore.CustomCriteriaDataStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PackViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    private val store = CustomCriteriaDataStore(ApplicationProvider.getApplicationContext())

    @Test
    fun includedWordsExcludedWordsAndAppsOfTheCustomFilterReachTheFilterState() = runBlocking {
        val vm = PackViewModel(store)
        vm.pinPack("mom")
        vm.favoritePack("spam")
        vm.addPack("com.whatsapp")
        // what FilterMatcher receives: the included words as sender filter, the excluded as message filter.
        // The store is read afresh until all three writes are in: a DataStore collection that starts
        // while a write runs can miss that write for good (DataStore 1.1.1), so one first { } may never end.
        val state = withTimeout(5_000) {
            var read = store.customNotificationState().first()
            while ("mom" !in read.senderFilter || "spam" !in read.messagesFilter || "com.whatsapp" !in read.packsFilter.packs) {
                delay(10)
                read = store.customNotificationState().first()
            }
            read
        }
        assertEquals(listOf("mom"), state.senderFilter)
        assertEquals(listOf("spam"), state.messagesFilter)
        assertEquals(listOf("com.whatsapp"), state.packsFilter.packs)
    }
}
