package com.taldelia.nobluetick.base

import ads2.AppOpenAdManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.os.Process
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.R
import app.appearance.ThemeDataStore
import app.autodelete.datastore.AutoDeleteDataStore
import app.autodelete.datastore.CustomCriteriaDataStore
import app.autodelete.model.NotificationState
import app.chatui.NavDrawerOpenRequest
import app.preferences.generalDataStore
import app.receivedstate.CriteriaDataStore
import app.ui.profile.PinkThemeSource
import chat.messages.ContactInfoRepository
import chat.messages.MessageQueries
import com.taldelia.nobluetick.activities.ComposeMainActivity
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import com.taldelia.nobluetick.services.MyNLS
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNotificationListenerService
import testing.laterStart
import testing.watchedApps
import testing.stopApp
import java.time.Duration

/** Choices made on the app's screens take effect on messages posted through MyNLS and at start-up. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp", shadows = [StoredChoicesTest.Listener::class])
class StoredChoicesTest {
    /** Lets MyNLS's removal of the messenger's originals reach the listener's active notifications. */
    @Implements(NotificationListenerService::class)
    class Listener : ShadowNotificationListenerService() {
        @Implementation
        protected fun cancelNotifications(keys: Array<String>) = keys.forEach { cancelNotification(it) }
    }

    @get:Rule(order = 0)
    val later = laterStart()

    @get:Rule(order = 0)
    // two tabs, so the home has a page to turn to
    val apps = watchedApps("com.whatsapp,org.telegram.messenger")

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<ComposeMainActivity>()
    private val app get() = composeRule.activity.application as MyAppClass
    private val nls by lazy { Robolectric.buildService(MyNLS::class.java).create().get() }
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    @After
    fun stop() {
        // the stores outlive the test: leave no choice of these tests in force for the next ones
        runBlocking {
            koin<AutoDeleteDataStore>().setAutoDeleteEnabled(false)
            koin<CriteriaDataStore>().run { setState(NotificationState.AlwaysShow); setEnabled(false) }
            koin<CustomCriteriaDataStore>().run { unpinPack("offer"); unfavoritePack("spam"); unfavoritePack("offer") }
            GeneralDataStore(app).setPro(false)
        }
        stopApp()
    }

    /** Runs the main looper (where stores and MyNLS hand their results back) until [done] holds. */
    private fun waitFor(done: () -> Boolean) = composeRule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); done() }

    private fun tap(text: String, substring: Boolean = false) {
        composeRule.onAllNodesWithText(text, substring).onFirst().performClick()
        composeRule.waitForIdle()
    }

    private fun fromDrawer(vararg path: String) {
        composeRule.runOnIdle { NavDrawerOpenRequest.setRequested(true) }
        composeRule.waitForIdle()
        path.forEach { tap(it) }
    }

    /** Posts a WhatsApp notification through MyNLS while it is the messenger's active one. */
    private fun post(id: Int, title: String, text: String, group: String? = null, time: Long = System.currentTimeMillis()) =
        StatusBarNotification("com.whatsapp", "com.whatsapp", id, null, 0, 0,
            Notification.Builder(app, "c").setContentTitle(title).setContentText(text).setSubText(group).setWhen(time).build(),
            Process.myUserHandle(), null, time
        ).also { shadowOf(nls).addActiveNotification(it); nls.onNotificationPosted(it) }

    private fun textColour(text: String) = mutableListOf<TextLayoutResult>().also {
        composeRule.onAllNodesWithText(text).onFirst().fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it)
    }.first().layoutInput.style.color

    private fun isActive(sbn: StatusBarNotification) = nls.activeNotifications.any { it.key == sbn.key }

    private fun stored(sender: String) = runBlocking(Dispatchers.IO) { koin<MessageQueries>().getChatMessages("com.whatsapp") }.any { it.senderName == sender }

    /** The start-up pass deletes old messages of every app and cleans bidi marks from names. */
    @Test
    fun startUpPassAppliesTheAllAppsPeriodAndCleansNames() {
        runBlocking { koin<AutoDeleteDataStore>().run { setAutoDeleteEnabled(false); setUnit("Days") } }
        fromDrawer("Settings", "Auto-delete messages")
        composeRule.onAllNodes(isToggleable()).onFirst().performClick()
        composeRule.onNode(hasSetTextAction()).performTextReplacement("2")
        waitFor { runBlocking { koin<AutoDeleteDataStore>().dataFlow().first().period } == 2 }
        tap(app.getString(R.string.confirm))
        waitFor { runBlocking { koin<AutoDeleteDataStore>().dataFlow().first().isActivated } }
        // looking at the period through the date button and dismissing its dialog keeps it on
        composeRule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[1].performClick()
        tap(app.getString(R.string.dismiss))
        Thread.sleep(300)
        composeRule.waitForIdle()
        assertTrue(runBlocking { koin<AutoDeleteDataStore>().dataFlow().first().isActivated })

        post(1, "Ann", "old", time = System.currentTimeMillis() - Duration.ofDays(5).toMillis())
        post(2, "\u200EZed\u202C", "new", group = "\u202BFam\u202C")
        waitFor { stored("Ann") && stored("\u200EZed\u202C") }
        // the two start-up passes, one after the other
        app.startInvisibleCharsCleanup()
        waitFor { stored("Zed") }
        app.startAutoDelete()
        waitFor { !stored("Ann") }
        assertEquals("Fam", runBlocking(Dispatchers.IO) { koin<MessageQueries>().getChatMessages("com.whatsapp") }.single().groupName)
    }

    /** An excluded word keeps a message quiet; the switch removes the messenger's original. */
    @Test
    fun customFilterExcludesWordsAndTheSwitchRemovesTheOriginal() {
        runBlocking { koin<CriteriaDataStore>().run { setState(NotificationState.AlwaysShow); setEnabled(false) } }
        fromDrawer("Settings", app.getString(R.string.notification_criteria))
        tap(app.getString(R.string.custom_show))
        listOf("offer", "spam").forEachIndexed { row, word ->
            composeRule.onAllNodesWithText(app.getString(R.string.edit))[row].performClick()
            composeRule.onNode(hasSetTextAction()).performTextInput(word)
            tap(app.getString(R.string.save))
        }
        tap("original notification", substring = true)
        waitFor { runBlocking { koin<CriteriaDataStore>().isCustomDecisionOn().first() } }

        val spam = post(3, "Bob", "spam offer here")
        waitFor { stored("Bob") }
        val offer = post(4, "Ann", "good offer")
        waitFor { notifications.getNotification(102)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "good offer" }
        waitFor { !isActive(offer) }
        assertTrue(isActive(spam))

        // An excluded word's chip takes it off the excluded list alone, though it is also included.
        composeRule.onAllNodesWithText(app.getString(R.string.edit))[1].performClick()
        composeRule.onNode(hasSetTextAction()).performTextReplacement("offer")
        tap(app.getString(R.string.save))
        waitFor { composeRule.onAllNodesWithText("offer").fetchSemanticsNodes().size == 2 }
        composeRule.onAllNodesWithText("offer")[1].performClick()
        waitFor { "offer" !in runBlocking { koin<CustomCriteriaDataStore>().favoritePacks().first() } }
        assertTrue("offer" in runBlocking { koin<CustomCriteriaDataStore>().pinnedPacks().first() })
    }

    /** A group's own "cancel original notification" choice removes the messenger's original. */
    @Test
    fun groupsRemoveOriginalChoiceCancelsTheOriginal() {
        runBlocking { koin<CriteriaDataStore>().run { setState(NotificationState.AlwaysShow); setEnabled(false) } }
        post(5, "Bob", "hi", group = "Family")
        waitFor { stored("Bob") }
        // what the contact sheet's "Cancel original notification" switch calls for the group's row
        val first = runBlocking(Dispatchers.IO) { koin<MessageQueries>().getChatMessages("com.whatsapp") }.single()
        runBlocking(Dispatchers.IO) { koin<ContactInfoRepository>().toggleArchived(first.displayName!!, first.appPackageName, first.groupName) }

        val again = post(6, "Bob", "again", group = "Family")
        waitFor { !isActive(again) }
    }

    /** A chosen community theme colours the app. */
    @Test
    fun communityThemeColoursTheApp() {
        runBlocking {
            GeneralDataStore(app).setPro(true)
            koin<ThemeDataStore>().run { if (dynamicColorsFlow.first()) toggleDynamicColors() }
        }
        fromDrawer(app.getString(R.string.themes_title), PinkThemeSource.userName)
        waitFor { textColour(app.getString(R.string.theme_options_title)) == PinkThemeSource.colorScheme(false).primary }
    }

    /** After more than six page turns on the chats home, coming back loads the app-open ad. */
    @Test
    fun pageTurnsOnTheHomeLeadToTheAppOpenAd() {
        runBlocking {
            GeneralDataStore(app).setPro(false)
            app.generalDataStore().edit { it.remove(intPreferencesKey("home_launch_count")) }
        }
        val pager = composeRule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.PageRight))
        fun turns() = runBlocking { koin<GeneralDataStore>().homeLaunchCountFlow().first() }
        repeat(7) { turn ->
            val before = turns()
            pager.performTouchInput { if (turn % 2 == 0) swipeLeft() else swipeRight() }
            waitFor { turns() > before }
        }
        // no app-open ad loaded yet (another test may have loaded one)
        AppOpenAdManager::class.java.getDeclaredField("loadedAd").apply { isAccessible = true }.set(null, null)

        // the user comes back to the app: the process lifecycle passes through ON_RESUME
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).run { currentState = Lifecycle.State.CREATED; currentState = Lifecycle.State.RESUMED }
        waitFor { AppOpenAdManager.isAdAvailable() }
    }
}
