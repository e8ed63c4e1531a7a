package app.data

import kotlinx.coroutines.flow.Flow

/**
 * The user's state as the ads and pro features read it: refresh, sync and clearAll suspend; the
 * observe functions give flows of flags.
 */
interface ItemStore {

    suspend fun refresh(): Boolean

    fun observeAll(): Flow<Boolean>

    fun observeFavorites(): Flow<Boolean>

    suspend fun sync()

    suspend fun clearAll(): Boolean

    fun observeState(): Flow<Boolean>
}
