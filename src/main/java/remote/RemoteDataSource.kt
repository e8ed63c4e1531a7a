package remote

import app.notifications.model.ListItem
import app.result.LoadResult

/**
 * Source of one conversation's list: [E] is what a name lookup returns, [I] the loaded messages
 * handed back for the next batch, [K] the key (a message id).
 */
interface RemoteDataSource<E, I, K> {
    suspend fun fetchBatch(currentMessages: List<I>): List<ListItem>

    suspend fun fetchByKey(key: K): String

    suspend fun fetchByName(name: K): LoadResult<List<E>>

    suspend fun fetchPage(nextKey: K, pageSize: Int): List<ListItem>
}
