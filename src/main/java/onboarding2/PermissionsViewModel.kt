package onboarding2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.preferences.GeneralDataStore2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import onboarding.PermissionPageItem
import onboarding.PermissionType
import permissions.PermissionsRepository

/**
 * State of the permissions page: its rows, the row being granted, and whether all are granted
 * (the check mark). Every refresh also stores whether everything is granted, which the onboarding
 * reads to let the user finish.
 */
class PermissionsViewModel(
    private val repository: PermissionsRepository,
    private val generalDataStore: GeneralDataStore2,
) : ViewModel() {

    private val items = MutableStateFlow<List<PermissionPageItem>>(emptyList())
    val permissionItems: StateFlow<List<PermissionPageItem>> = items.asStateFlow()

    private val current = MutableStateFlow<PermissionType?>(null)
    val currentPermission: StateFlow<PermissionType?> = current.asStateFlow()

    private val visible = MutableStateFlow(false)
    val pageVisible: StateFlow<Boolean> = visible.asStateFlow()

    init {
        refreshPermissions()
    }

    fun setCurrentPermission(type: PermissionType?) {
        current.value = type
    }

    /** Re-reads every row, e.g. on return from a settings screen or a permission dialog. */
    fun refreshPermissions() {
        val list = repository.permissionItems()
        items.value = list
        if (list.firstOrNull { it.type == current.value }?.isChecked == true) current.value = null
        val allGranted = list.all { it.isChecked }
        visible.value = allGranted
        viewModelScope.launch { generalDataStore.saveStorageState(allGranted) }
    }
}
