package ads.coroutine

/**
 * Storage permission state of the media screen (FeatureModule binds it as
 * StoragePermissionRepository). The callback gets each granted state reported.
 */
interface AdCallbackHost {
    suspend fun requestStoragePermission(function: (granted: Boolean) -> Unit)
}
