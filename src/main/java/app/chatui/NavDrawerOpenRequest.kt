package app.chatui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/** A request from anywhere in the app to open the navigation drawer. */
object NavDrawerOpenRequest {

    private val _requested = mutableStateOf(false)
    val requested: State<Boolean> = _requested

    fun setRequested(requested: Boolean) {
        _requested.value = requested
    }
}
