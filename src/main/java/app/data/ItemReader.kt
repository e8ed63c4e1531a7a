package app.data

import kotlinx.coroutines.flow.Flow
import messages.ChatAppTabItem

/**
 * The chat apps the user watches: observeItems gives one tab item each, observeCount their package
 * names. remove and rename change the selection.
 */
interface ItemReader {

    fun observeItems(): Flow<List<ChatAppTabItem>>

    suspend fun remove(id: String)

    fun observeCount(): Flow<Array<String>>

    suspend fun rename(id: String, name: String)
}
