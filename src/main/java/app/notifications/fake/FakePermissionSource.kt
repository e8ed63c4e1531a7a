/*
 * An ItemStore in which every stream emits true once and then completes. refresh reports true,
 * clearAll reports false, and sync does nothing.
 */
package app.notifications.fake

import app.data.ItemStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class FakePermissionSource : ItemStore {
    override suspend fun refresh(): Boolean = true
    override fun observeAll(): Flow<Boolean> = flowOf(true)
    override fun observeFavorites(): Flow<Boolean> = flowOf(true)
    override suspend fun clearAll(): Boolean = false
    override suspend fun sync() {}
    override fun observeState(): Flow<Boolean> = flowOf(true)
}
