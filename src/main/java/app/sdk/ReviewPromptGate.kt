/*
 * Gates a show callback: once a fixed time threshold has passed, it reads an open count and two
 * flags from two stores on the IO dispatcher before deciding.
 */
package app.sdk

import app.preferences.GeneralDataStore2
import app.util.firstItemOf
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReviewPromptGate(
    private val generalDataStoreFromPrefs: GeneralDataStore2,
    private val generalDataStore: GeneralDataStore
) {

    private val startTime = 1671718427227L
    /**
     * Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000.
     */
    private val intervalMillis = 24L * 60 * 60 * 1000 * 2

    fun checkAndShow(coroutineScope: CoroutineScope, show: () -> Unit) {
        if (System.currentTimeMillis() > startTime + intervalMillis) {
            coroutineScope.launch(Dispatchers.IO) {
                val opens = generalDataStoreFromPrefs.openCountFlow().firstItemOf()
                val pending = generalDataStore.pendingFlow().firstItemOf()
                val dismissed = generalDataStore.dismissedFlow().firstItemOf()

                // Shows only when neither the pending nor the dismissed flag is set and there are
                // more than three opens; 3 opens skips, 4 shows.
                if (pending || dismissed || opens <= 3) return@launch
                show()
            }
        }
    }
}
