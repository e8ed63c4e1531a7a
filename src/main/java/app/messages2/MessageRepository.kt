/*
 * Serves locally built sample messages through the RemoteDataSource interface. fetchPage and
 * fetchBatch ignore their arguments and both return the list from getGroupedMessages. fetchByKey
 * returns a string resource, and fetchByName returns a fixed list of three strings. Each day's
 * messages come newest first and are followed by a DateItem holding that day's label.
 */
package app.messages2

import android.content.Context

import app.notifications.model.DateItem
import app.notifications.model.ListItem
import app.notifications.model.MessageData

import app.result.LoadResult

import app.util.DateFormats

import app.resources.StringResources

import remote.RemoteDataSource

class MessageRepository(private val context: Context): RemoteDataSource<String, MessageData, String> {
    override suspend fun fetchByKey(key: String): String {
        return context.getString(StringResources.sample_value)
    }

    override suspend fun fetchPage(nextKey: String, pageSize: Int): List<ListItem> {
       return getGroupedMessages()
    }

    override suspend fun fetchByName(name: String): LoadResult<List<String>> {

        return LoadResult.Success(listOf("1","2","3"))
    }

    override suspend fun fetchBatch(currentMessages: List<MessageData>): List<ListItem> {
        return getGroupedMessages()
    }

   private fun getGroupedMessages(): List<ListItem> {

       val data = SampleMessages.createSampleMessages(context)

       // groupBy keeps keys in order of first appearance in the sample list. Days therefore follow
       // that list's order, not date order.
       val grouped =
           data.groupBy { DateFormats.formatDayLabel(it.timeStamp,context) }

       val resultList = mutableListOf<ListItem>()

       grouped.forEach { (day, messages) ->

           // sort messages inside day (latest first)

           resultList.addAll(
               messages.sortedWith(MessageComparator())
           )

           // add divider after messages

           resultList.add(
               DateItem(day)
           )
       }

       return resultList
   }

    private class MessageComparator : Comparator<MessageData> {
        override fun compare(a: MessageData, b: MessageData): Int {
            // The arguments are swapped to sort in descending order. For timestamps 10 and 20,
            // compare(10, 20) becomes compareValues(20, 10), which is positive, so the message at
            // 20 comes first.
            return compareValues(b.timeStamp, a.timeStamp)
        }
    }
}
