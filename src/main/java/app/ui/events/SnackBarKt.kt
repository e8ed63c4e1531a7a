package app.ui.events

import androidx.lifecycle.d1_2
import androidx.lifecycle.e1_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun d1_2.showSnackBar(mySnackBarEvent: MySnackBarEvent) {
    // Main.immediate starts the send without redispatch when already on the main thread.
    e1_2.a(this).launch(Dispatchers.Main.immediate) {
        SnackBarEventChannel.sendEvent(mySnackBarEvent)
    }
}
