package com.taldelia.nobluetick.base

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.preferences.GeneralDataStore2
import app.setup.MainActivityTracker
import app.setup.NotificationChannelHelper
import org.junit.After
import testing.stopApp
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The manifest's Application starts the process (no application override here). */
@RunWith(RobolectricTestRunner::class)
class MyAppClassTest {

    // Robolectric builds a new Application for every test; the next onCreate may start Koin (and
    // initialise WorkManager with Koin's worker factory) again only once both are released.
    @After
    fun stop() {
        stopApp()
    }

    @Test
    fun startsKoinWithItsModulesAndCreatesTheChannels() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is MyAppClass)

        val koin = GlobalContext.get()
        assertNotNull(koin.getOrNull<GeneralDataStore2>())
        assertNotNull(koin.getOrNull<MainActivityTracker>())

        val manager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel(NotificationChannelHelper.getChannelId(app)))
        assertNotNull(manager.getNotificationChannel(NotificationChannelHelper.lowPriorityChannelId(app)))
    }
}
