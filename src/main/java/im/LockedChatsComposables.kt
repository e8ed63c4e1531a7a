package im

import androidx.compose.runtime.Composable
import j0.a3_2

object LockedChatsComposables {

    /**
     * Emits nothing, so the top bar's action slot stays empty.
     */
    val topBarLambda: (@Composable a3_2.() -> Unit) = {}
}
