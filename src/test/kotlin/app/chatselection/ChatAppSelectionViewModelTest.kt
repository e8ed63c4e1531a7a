/*
 * Checks that the hub rows reflect the notification rule stored in CriteriaDataStore. After
 * NeverShow is stored, the row that launches the received-message notification settings must carry
 * the never_show text as its subtitle.
 */
package app.chatselection

import testing.drainMainLooper
import org.junit.After

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.R
import app.autodelete.model.NotificationState
import app.chat3.UiText
import app.chatui.ChatAppHelper
import app.preferences.PackageListRepository
import app.receivedstate.CriteriaDataStore
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import io.MenuAction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatAppSelectionViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun hubRowsShowTheStoredNotifyRule() = runBlocking {
        val context: Context = ApplicationProvider.getApplicationContext()
        val criteria = CriteriaDataStore(context)
        criteria.setState(NotificationState.NeverShow)
        val helper = ChatAppHelper(context)
        val vm = ChatAppSelectionViewModel(PackageListRepository(context, helper, GeneralDataStore(context)), criteria, helper)
        val end = System.currentTimeMillis() + 5_000
        // Polls state for up to five seconds by sleeping only; the main looper is not idled here,
        // and a timeout leaves the failure to single below.
        while (vm.state.value.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        // single fails if no row, or more than one row, has this action.
        val rule = vm.state.value.single { it.action == MenuAction.LaunchReceivedMessageNotificationSettings }
        assertEquals(UiText.FormattedLogMessage(R.string.never_show), rule.subTitle)
    }
}
