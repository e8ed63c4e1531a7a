/*
 * Sets the overlay state back to ON when SubscriptionScreen's effect is disposed.
 */
package app.subscription.ui

import androidx.compose.runtime.DisposableEffectResult
import app.chat3.AppState
import app.chatui.OverlayStateStore

class TrackingEffect : DisposableEffectResult {
    override fun dispose() {
        OverlayStateStore.setState(AppState.ON)
    }
}
