/*
 * Checks that a ChatTabScreenState, written to a Parcel and read back through its CREATOR, equals
 * the original. Every constructor field is given an explicit value, including the nested
 * WorkingState, the per-package map and the tab list.
 */
package app.chat.ui

import testing.drainMainLooper
import org.junit.After

import android.os.Parcel
import messages.ChatAppTabItem
import messages.WorkingState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatTabScreenStateTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun selectionSurvivesParcelRoundTrip() {
        val state = ChatTabScreenState(
            selectionList = listOf("m1", "m7"),
            isNotificationAccessEnabled = false,
            sharingWorkingState = WorkingState(isWorking = true, percent = 50f),
            searchValues = "sar",
            selectAllMap = mapOf("com.whatsapp" to true, "org.telegram.messenger" to false),
            tabs = listOf(ChatAppTabItem(requestPackageName = "com.whatsapp", appName = "WhatsApp")),
            initialPage = 1,
            allIsSelectedForVisiblePackage = true,
        )
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        // Writing leaves the parcel's position at its end. Rewinding to 0 lets CREATOR read from
        // the first field.
        parcel.setDataPosition(0)
        val restored = ChatTabScreenState.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // assertEquals uses ChatTabScreenState's equals to compare the restored copy with the
        // original.
        assertEquals(state, restored)
    }
}
