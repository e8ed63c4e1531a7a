/*
 * Checks HsvColor's conversion to Compose colour longs and Android colour ints. It also checks the
 * hues and saturations of its harmony colours, including a wrap past 360 degrees and a nearly grey
 * base colour.
 */
package color

import testing.drainMainLooper
import org.junit.After

import androidx.compose.ui.graphics.Color
import app.colorpicker.ColorHarmony
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HsvColorTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun hsvConvertsToTheSameColourForComposeAndAndroid() {
        assertEquals(Color.Red, Color(HsvColor.RED.toColorLong()))
        val green = HsvColor(hue = 120f, saturation = 1f, value = 1f, alpha = 0.5f)
        // Hue 120 at full saturation and value is pure green. Alpha 0.5 × 255 = 127.5 is expected
        // to end as 0x7F, not 0x80.
        assertEquals(0x7F00FF00, green.toColorInt())
    }

    @Test
    fun analogousHarmonyWrapsTheHueAroundTheWheel() {
        val hues = HsvColor(350f, 0.5f, 0.5f, 1f).harmonyColors(ColorHarmony.ANALOGOUS).map { it.hue }
        // From 350 the expected hues climb in steps of 30 and wrap: 350 + 30 = 380 gives 20, then
        // 50, 80 and 110.
        assertEquals(listOf(20f, 50f, 80f, 110f), hues)
    }

    @Test
    fun complementaryColoursOfAPaleColourStayDrawable() {
        val pale = HsvColor(hue = 40f, saturation = 0.05f, value = 0.9f, alpha = 1f)
        pale.harmonyColors(ColorHarmony.COMPLEMENTARY).forEach {
            assertTrue("saturation ${it.saturation}", it.saturation in 0f..1f)
            // There is no assertion on this line; the test only needs building the Color to
            // complete without an exception.
            Color(it.toColorLong())
        }
    }
}
