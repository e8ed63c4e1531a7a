package app.autodelete.viewmodel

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

    private val store = CustomCriteriaDataStore(ApplicationProvider.getApplicationContext())

    @Test
    fun includedWordsExcludedWordsAndAppsOfTheCustomFilterAreStored() = runBlocking {
        val vm = PackViewModel(store)
        vm.pinPack("mom")
        vm.favoritePack("spam")
        vm.addPack("com.whatsapp")
        withTimeout(5_000) { store.customNotificationState().first { it.packsFilter.packs.isNotEmpty() } }
        withTimeout(5_000) { store.favoritePacks().first { it.isNotEmpty() } }
        assertEquals(listOf("mom"), withTimeout(5_000) { store.pinnedPacks().first { it.isNotEmpty() } })
        assertEquals(listOf("spam"), store.favoritePacks().first())
        assertEquals(listOf("com.whatsapp"), store.customNotificationState().first().packsFilter.packs)
    }
}
