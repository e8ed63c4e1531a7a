package app.data

import android.content.Context
import app.preferences.GeneralDataStore2
import app.preferences.generalPrefsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * ItemStore over the pro flag that GeneralDataStore.setPro writes: ads are on while the user is not
 * pro (refresh, observeState), pro features are open while they are (observeFavorites,
 * observeAll). clearAll picks Yandex (true) or AdMob (false); nothing in the app selects Yandex.
 */
class UserStateStore(private val context: Context) : ItemStore {

    private val proFlow: Flow<Boolean> =
        context.generalPrefsStore().data.map { it[GeneralDataStore2.proKey] ?: false }

    override suspend fun refresh(): Boolean = !proFlow.first()

    override fun observeAll(): Flow<Boolean> = proFlow

    override fun observeFavorites(): Flow<Boolean> = proFlow

    override suspend fun sync() {
        proFlow.first()
    }

    override suspend fun clearAll(): Boolean = false

    override fun observeState(): Flow<Boolean> = proFlow.map { !it }
}
