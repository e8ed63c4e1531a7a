/*
 * Passes the permission callback unchanged to the injected AdCallbackHost.
 */
package app.usecase

import ads.coroutine.AdCallbackHost

class StoragePermissionUseCase(private val iStoragePermissionStateRepo: AdCallbackHost) {
    suspend fun observeStoragePermission(onRequired: (granted: Boolean) -> Unit) {
        iStoragePermissionStateRepo.requestStoragePermission(onRequired)
    }
}
