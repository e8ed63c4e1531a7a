package remote

import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes one value as a StateFlow.
 */
interface FlowProvider<T> {
    val state: StateFlow<T>
}
