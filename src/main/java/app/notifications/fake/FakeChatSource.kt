/*
 * An ItemReader that builds its tabs from ChatApp.all() instead of stored data. observeItems emits
 * a single list, with a default item first and then one tab per app, labelled from context
 * resources. observeCount emits the apps' package names once, while remove and rename change
 * nothing.
 */
package app.notifications.fake

import android.content.Context
import app.chat3.ChatApp
import app.data.ItemReader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import messages.ChatAppTabItem

class FakeChatSource(private val context: Context) : ItemReader {
    override fun observeItems(): Flow<List<ChatAppTabItem>> =
        flow {
            val appItems = ChatApp.all().map { app ->
                ChatAppTabItem(
                    requestPackageName = app.packageName,
                    appName = context.getString(app.labelRes)
                )
            }
            val allItem = ChatAppTabItem()
            emit(
                buildList {
                    // The default-constructed item goes first, so it comes before every app tab.
                    add(allItem)
                    addAll(appItems)
                })
        }

    override suspend fun remove(id: String) {}

    override fun observeCount(): Flow<Array<String>> =
        flowOf(ChatApp.all().map { app -> app.packageName }.toTypedArray())

    override suspend fun rename(id: String, name: String) {
    }
}
