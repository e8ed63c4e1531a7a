/*
 * Forces Build.VERSION.SDK_INT to P through reflection to test PermissionResolver below Q. There
 * the chat head is supported but granted only while overlays may be drawn, and the settings intent
 * targets the overlay permission screen. The real SDK level is saved first and restored in
 * finally, so later tests in the process see it again.
 */
package app.permission2

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import android.os.Build
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionResolverTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun belowQTheChatHeadNeedsTheOverlayPermission() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static final field, so it is set through reflection.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
        // The resolver is created after the SDK change, so any version check it makes sees P.
        val resolver = PermissionResolver(app)
        // setCanDrawOverlays controls what Settings.canDrawOverlays reports.
        ShadowSettings.setCanDrawOverlays(false)
        assertTrue(resolver.isSupported())
        assertFalse(resolver.isGranted())
        // A null intent makes ?.action null, which fails this assertion.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, PermissionIntents.createSettingsIntent(app)?.action)

        ShadowSettings.setCanDrawOverlays(true)
        // The same resolver now reports granted, so isGranted reads the setting on each call.
        assertTrue(resolver.isGranted())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
