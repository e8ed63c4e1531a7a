package testing

import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * Ends a test that ran under the app's own Application. The main looper first runs what the app
 * queued: DataStore runs an edit on its caller's dispatcher while it holds the store, so an edit
 * left queued on the main looper would block the store for every later test. Then Koin and
 * WorkManager stop, since the next test's Application starts them again.
 */
fun stopApp() {
    drainMainLooper()
    stopKoin()
    WorkManagerImpl.setDelegate(null)
}

/**
 * Runs what the test left queued on the main looper (for a moment, as other threads may still
 * post), so that no DataStore edit waits there for ever. Failures of that late work are not the
 * ending test's. Then the process lifecycle ends (see [endAppProcess]).
 */
fun drainMainLooper() {
    repeat(30) {
        try {
            shadowOf(Looper.getMainLooper()).idle()
        } catch (e: Throwable) {
        }
        Thread.sleep(10)
    }
    endAppProcess()
}
