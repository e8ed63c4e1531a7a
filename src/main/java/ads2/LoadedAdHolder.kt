/*
 * Holds at most one loaded ad of any type as a StateFlow that collectors can observe, with setters
 * that replace or clear it.
 */
package ads2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object LoadedAdHolder {
    private val loadedAdFlow = MutableStateFlow<Any?>(null)
    val loadedAdState = loadedAdFlow.asStateFlow()


    /**
     * Read once at initialization, when the flow still holds null, so it is always true.
     */
    val startsEmpty = loadedAdState.value == null

    fun clearLoadedAd() {
            loadedAdFlow.update { existingAd ->
                return@update null
            }
    }

    fun setLoadedAd(loadedAd: Any) {
       loadedAdFlow.update { return@update loadedAd }
    }

}
