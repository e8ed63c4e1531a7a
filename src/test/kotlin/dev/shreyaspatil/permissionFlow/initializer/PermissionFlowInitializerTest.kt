/*
 * Runs androidx App Startup's InitializationProvider under Robolectric. It checks that the
 * initializers it runs have set up PermissionRepository and the process lifecycle: the
 * notification permission reads as not granted, and ProcessLifecycleOwner has reached at least
 * CREATED.
 */
package dev.shreyaspatil.permissionFlow.initializer

import testing.drainMainLooper
import org.junit.After

import android.Manifest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import permissions.PermissionRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionFlowInitializerTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun appStartupStartsThePermissionRepositoryAndTheProcessLifecycle() {
        // what the system does with the manifest's startup provider before the application starts
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.taldelia.nobluetick.androidx-startup")
        // Robolectric grants no runtime permissions unless a test grants them, so
        // POST_NOTIFICATIONS is expected to read as not granted.
        assertEquals(false, PermissionRepository.instance().getPermissionFlow(Manifest.permission.POST_NOTIFICATIONS).value.isAllGranted)
        // isAtLeast(CREATED) also passes when the process lifecycle has moved on to STARTED or
        // RESUMED.
        assertTrue(ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED))
    }
}
