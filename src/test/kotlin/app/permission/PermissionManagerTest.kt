/*
 * Checks that PermissionManager asks for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, and that its
 * permission state turns granted once those are granted and an activity comes up.
 * PermissionRepository.initialize runs before the manager is created.
 */
package app.permission

import testing.drainMainLooper
import org.junit.After

import android.Manifest
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import permissions.PermissionRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionManagerTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun mediaPermissionsShowGrantedAfterReturningToTheApp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Initialized with the application before the manager is constructed, the order this test
        // keeps.
        PermissionRepository.initialize(app)
        val manager = PermissionManager()
        assertEquals(
            listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO),
            manager.getRequiredPermissions()
        )
        // The state is read once here and checked again later, so it must update in place.
        val state = manager.getPermissionsFlow()
        assertFalse(state.value.isGranted)

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Setting up an activity drives it through resume, standing in for the user returning; no
        // explicit refresh is called.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        assertTrue(state.value.isGranted)
    }
}
