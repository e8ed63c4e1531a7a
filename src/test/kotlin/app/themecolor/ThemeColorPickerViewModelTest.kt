/*
 * Drives ThemeColorPickerViewModel from a colour choice to the support mail. Harmony colours are
 * set as the selection and then applied. The test polls for the intent started through
 * FeedbackMailer and checks that its text lists the requested colours as hex codes.
 */
package app.themecolor

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.appearance.ThemeDataStore
import app.cleanup.RemoteConfigFetcher
import app.colorpicker.ColorHarmony
import app.mail.FeedbackMailer
import app.preferences.GeneralDataStore2
import app.preferences.InterstitialSettings
import app.preferences.RewardDataStore
import color.HsvColor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ThemeColorPickerViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun harmonyColoursArePickedAndMailedToSupport() {
        val context: Application = ApplicationProvider.getApplicationContext()
        // One GeneralDataStore2 instance is passed both to ThemeDataStore and to the view model,
        // so the two share the same store.
        val general2 = GeneralDataStore2(context)
        val vm = ThemeColorPickerViewModel(
            ThemeDataStore(context, RewardDataStore(context), general2),
            general2,
            FeedbackMailer(context, RemoteConfigFetcher(InterstitialSettings(context))),
        )
        // The selection comes from harmonyColors with ANALOGOUS, and the assertion below fixes the
        // four colours and their order in the mail text.
        vm.setSelectedColors(HsvColor(0f, 1f, 1f, 1f).harmonyColors(ColorHarmony.ANALOGOUS))
        vm.applyColors(vm.selectedColors.value!!)

        // The mail arrives asynchronously. Each round idles the main looper and takes the next
        // started activity, then sleeps 10 ms, for up to five seconds; if nothing arrives, the !!
        // below fails the test.
        var mail: Intent? = null
        val end = System.currentTimeMillis() + 5_000
        while (mail == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            mail = shadowOf(context).nextStartedActivity
            Thread.sleep(10)
        }
        val text = mail!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The mail text is also the assertion message, so a failure shows what was actually sent.
        assertTrue(text, text.contains("requested colors:#FF8000, #FFFF00, #80FF00, #00FF00"))
    }
}
