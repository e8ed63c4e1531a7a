/*
 * Starts SdkProvider through Robolectric's content-provider setup. It then checks that this alone
 * leaves a key-set configuration in SdkRepositories holding the SDK version name and code, the
 * app's package name, and non-null credentials.
 */
package com.zalrobex.sdk.core

import testing.drainMainLooper
import org.junit.After

import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.core.provider.SdkProvider
import com.zalrobex.weplansdk.SdkRepositories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SdkProviderTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun startingTheProviderConfiguresTheSdk() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // setupContentProvider creates the provider and calls its onCreate. The configuration read
        // below must already exist after that call.
        val provider = Robolectric.setupContentProvider(SdkProvider::class.java)
        assertEquals("sdk", provider.getType(android.net.Uri.parse("content://x")))
        // The !! fails the test if starting the provider left config null.
        val config = SdkRepositories.get(context).getKeySetRepository().config!!
        assertEquals("4.13.4", config.sdkVersionName)
        assertEquals(401, config.sdkVersionCode)
        assertEquals(context.packageName, config.packageName)
        assertTrue(config.credentials != null)
    }
}
