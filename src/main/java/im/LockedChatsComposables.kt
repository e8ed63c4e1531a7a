/*
 * Exposes one shared top-bar action slot that draws nothing when invoked.
 */
package im

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

object LockedChatsComposables {

    val topBarLambda: (@Composable RowScope.() -> Unit) = {}
}
