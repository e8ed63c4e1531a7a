package app.usecase

import ads.coroutine.AdCallbackHost

class StoragePermissionUseCase(private val iStoragePermissionStateRepo: AdCallbackHost) {
    /**
     * The callback may be passed a null state; callers must handle it.
     */
    suspend fun observeStoragePermission(onRequired: (state: CarriageState?) -> Unit) {
        iStoragePermissionStateRepo.runWithCallback(onRequired)
    }
}
