/*
 * Lets a ViewModel post a snackbar without suspending; the launched send is cancelled if
 * viewModelScope ends first.
 */
package app.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun ViewModel.showSnackBar(mySnackBarEvent: SnackBarEvent) {
    viewModelScope.launch(Dispatchers.Main.immediate) {
        SnackBarEventChannel.sendEvent(mySnackBarEvent)
    }
}
