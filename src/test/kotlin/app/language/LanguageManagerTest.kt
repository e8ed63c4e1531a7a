package app.language

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LanguageManagerTest {

    @Test
    fun chosenLanguageIsTheCurrentOne() {
        val context: Context = ApplicationProvider.getApplicationContext()
        LanguageManager(context).setLanguage("yo")
        assertEquals("yo", LanguageManager.currentLanguage(context))
    }
}
