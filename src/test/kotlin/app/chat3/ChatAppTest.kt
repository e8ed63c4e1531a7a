/*
 * Checks that ChatApp.installedApps reports only the known messengers present in the package
 * manager, in ChatApp's own order. Koin is started for each test with just the application
 * Context, for code under test that resolves it from Koin, and is stopped afterwards.
 */
package app.chat3

import testing.drainMainLooper

import android.content.Context
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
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
class ChatAppTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        startKoin { modules(module { single<Context> { context } }) }
    }

    @After
    fun tearDown() {
        drainMainLooper()
        // Koin refuses to start while it is already running, so each test must stop it before the
        // next one starts.
        stopKoin()
    }

    @Test
    fun installedAppsListsOnlyTheMessengersOnTheDevice() {
        listOf("org.telegram.messenger", "com.whatsapp", "com.example.notes").forEach { name ->
            shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }

        // Telegram was installed first but WhatsApp is expected first, so the result does not
        // follow installation order. com.example.notes is not a messenger and is left out.
        assertEquals(listOf(ChatApp.WhatsApp, ChatApp.Telegram), ChatApp.installedApps())
    }
}
