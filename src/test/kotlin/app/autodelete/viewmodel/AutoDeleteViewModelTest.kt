/*
 * Tests AutoDeleteViewModel against a real AutoDeleteDataStore. The global switch, period and unit
 * end up in the stored status, and a per-app period is stored while that app drops out of the list
 * offered for adding. Koin is started with only the application Context before each test and
 * stopped after it, and the main looper is idled by hand because view-model work resumes there.
 */
package app.autodelete.viewmodel

import testing.drainMainLooper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.autodelete.datastore.AutoDeleteDataStore
import app.autodelete.model.AutoDeleteAllStatus
import app.autodelete.model.PeriodUnit
import app.chatui.ChatAppHelper
import android.os.Looper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AutoDeleteViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store = AutoDeleteDataStore(context)

    @Before
    fun setUp() {
        startKoin { modules(module { single<Context> { context } }) }
    }

    @After
    fun tearDown() {
        drainMainLooper()
        stopKoin()
    }

    /** Runs the main looper until [done] holds (view-model writes resume on the main thread). */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
    }

    /**
     * Waits for a returned Job to complete, so each write is stored before the next one starts or
     * the store is read.
     */
    private fun Job.finish() = idleUntil { isCompleted }

    @Test
    fun globalSwitchPeriodAndUnitAreStored() = runBlocking {
        val vm = AutoDeleteViewModel(store, ChatAppHelper(context))
        vm.setAutoDeleteEnabled(true).finish()
        // The period is passed as text, and the stored status reads it back as the number 12.
        vm.setPeriod("12").finish()
        vm.setUnit("Hours").finish()
        assertEquals(AutoDeleteAllStatus(true, 12, PeriodUnit.Hours), store.dataFlow().first())
    }

    @Test
    fun perAppPeriodIsStoredAndTheAppLeavesTheOfferedList() = runBlocking {
        val vm = AutoDeleteViewModel(store, ChatAppHelper(context))
        vm.addPack("com.whatsapp")
        vm.setPeriodForApp("3", "com.whatsapp")
        // These calls return no job here, so the test polls the store until the first entry's
        // period is 3, reading it with runBlocking inside the condition.
        idleUntil { runBlocking { store.paramsFlow().first() }.firstOrNull()?.period == 3 }
        assertEquals(listOf("com.whatsapp"), store.paramsFlow().first().map { it.appPackName })
        idleUntil { vm.resultLiveData.value?.none { it.packName == "com.whatsapp" } == true }
        assertEquals(true, vm.resultLiveData.value?.none { it.packName == "com.whatsapp" })
    }
}
