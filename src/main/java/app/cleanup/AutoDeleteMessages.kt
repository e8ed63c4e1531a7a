/*
 * Works out cutoff timestamps from the stored auto-delete settings and passes them to the message
 * repository, once for all apps and once per app. runAutoDelete reads just the first emission of
 * the global status flow and of the per-app params flow. It applies the global cutoff to every
 * known package that has no active entry of its own, then applies each active entry's own cutoff.
 * The repository calls run in the given coroutine scope.
 */
package app.cleanup

import app.autodelete.model.AutoDeleteAllStatus
import app.autodelete.model.AutoDeleteParams
import app.autodelete.model.PeriodUnit
import app.autodelete.datastore.AutoDeleteDataStore
import app.chat3.ChatApp
import chat.messages.MessageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toCollection
import kotlinx.coroutines.launch

class AutoDeleteMessages(
    private val autoDeleteDatastore: AutoDeleteDataStore,
    private val deleter: MessageRepository
) {

    /**
     * A month counts as 30 days, so Days gives 86,400,000 ms and Months gives 2,592,000,000 ms.
     */
    private fun unitToMillis(unit: PeriodUnit): Long = when (unit) {
        PeriodUnit.Hours -> 1000L * 60L * 60L
        PeriodUnit.Days -> 1000L * 60L * 60L * 24L
        PeriodUnit.Months -> 1000L * 60L * 60L * 24L * 30L
    }

    /**
     * Only activated entries with a positive period yield a pair. For example, period 2 in Hours
     * gives a cutoff of now minus 7,200,000 ms, paired with that entry's package name.
     */
    private fun filterExpired(list: List<AutoDeleteParams>) = list.filter { it.activated && it.period > 0 }.map {
        val unitOfTime = unitToMillis(it.unit)
        val duration = it.period * unitOfTime
        val cutoffTimestamp = System.currentTimeMillis() - duration
        cutoffTimestamp to it.appPackName
    }

    /**
     * Returns null when the global setting is off or its period is not positive, and then no
     * global update is issued.
     */
    private fun cutoffTime(status: AutoDeleteAllStatus): Long? = when {
        !status.isActivated || status.period <= 0 -> null
        else -> unitToMillis(status.unit).let { multiplier ->
            multiplier * status.period
        }.let { duration ->
            System.currentTimeMillis() - duration
        }
    }

    fun runAutoDelete(coroutineScope: CoroutineScope) {
        coroutineScope.launch {

            // take(1) collects only the first emission, so indexing at 0 needs the flow to emit at
            // least once.
            val listOfFlows = autoDeleteDatastore.autoDeleteAllStatusFlow().take(1).toCollection(ArrayList())
            val flow = listOfFlows[0]

            val mainList = autoDeleteDatastore.autoDeleteParamsFlow().take(1).toCollection(ArrayList())

            val listToUse = mainList[0]

            // Packages with an active per-app entry are removed so the global cutoff does not
            // apply to them. For example, apps {a, b, c} with an active entry for b leave {a, c}.
            val appsPackNames = ChatApp.all().map { it.packageName } - filterExpired(listToUse).map { it.second }.toSet()

            // The global cutoff covers every app without an active entry of its own, then each
            // package's own cutoff is applied.
            cutoffTime(flow)?.let {
                deleter.updateStatusForIds(it, appsPackNames)
            }

            // This is computed again, so its cutoffs read the clock a second time.
            val filterExpiredList = filterExpired(listToUse)
            filterExpiredList.forEach {
                deleter.updateMessageStatus(it.first, it.second)
            }
        }
    }
}
