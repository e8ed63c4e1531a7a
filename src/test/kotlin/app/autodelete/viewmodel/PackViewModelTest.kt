package app.autodelete.viewmodel

import testing.drainMainLooper
import org.junit.After

import androidx.test.core.app.ApplicationProvider
import app.autodelete.datastore.CustomCriteriaDataStore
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
        // what FilterMatcher receives: the included words as sender filter, the excluded as message filter
        val state = withTimeout(5_000) {
            store.customNotificationState().first {
                it.packsFilter.packs.isNotEmpty() && it.senderFilter.isNotEmpty() && it.messagesFilter.isNotEmpty()
            }
        }
        assertEquals(listOf("mom"), state.senderFilter)
        assertEquals(listOf("spam"), state.messagesFilter)
        assertEquals(listOf("com.whatsapp"), state.packsFilter.packs)
    }
}
