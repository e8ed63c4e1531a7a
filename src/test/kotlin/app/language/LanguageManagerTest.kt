/*
 * LanguageManager stores a chosen tag, reads it back through its static currentLanguage and, in
 * applyLanguage, hands it to the system LocaleManager as the app's locales.
 */
package app.language

import testing.drainMainLooper
import org.junit.After

import android.app.LocaleManager
import android.content.Context
import android.os.LocaleList
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LanguageManagerTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun chosenLanguageIsTheCurrentOneAndIsAppliedAtStart() {
        val context: Context = ApplicationProvider.getApplicationContext()
        LanguageManager(context).setLanguage("yo")
        assertEquals("yo", LanguageManager.currentLanguage(context))
        // Called after setLanguage, so it pushes the tag just stored.
        LanguageManager.applyLanguage(context)
        // The expected value is a LocaleList holding just that one tag.
        assertEquals(LocaleList.forLanguageTags("yo"), context.getSystemService(LocaleManager::class.java).applicationLocales)
    }
}
