package testing

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.preferences.GeneralDataStore2
import app.preferences.generalPrefsStore
import app.preferences.chatAppsSelectionStore
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule

/**
 * Runs [setUp] before the rules of a higher order (give it order 0 and the compose rule order 1),
 * so what it stores is in place when ComposeMainActivity starts.
 */
fun beforeStart(setUp: (Context) -> Unit): TestRule = object : ExternalResource() {
    override fun before() = setUp(ApplicationProvider.getApplicationContext())
}

/**
 * Counts two more app opens, as GeneralDataStore2.initialize does at each start, so that
 * ComposeMainActivity opens on the chats rather than the first start's onboarding.
 */
fun laterStart(): TestRule = beforeStart { runBlocking { GeneralDataStore2(it).run { initialize(); initialize() } } }

/** Forgets the app's open count, so ComposeMainActivity starts as on a first start. */
fun firstStart(): TestRule =
    beforeStart { runBlocking { it.generalPrefsStore().edit { it.remove(intPreferencesKey("app_open_count")) } } }

/**
 * Watches only [packages] (comma-separated), stored as the chat-app selection stores them, so
 * MyNLS keeps their messages whatever an earlier test selected.
 */
fun watchedApps(packages: String): TestRule = beforeStart {
    runBlocking { it.chatAppsSelectionStore().edit { it[stringPreferencesKey("PACKAGES_LIST_KEY")] = packages } }
}
