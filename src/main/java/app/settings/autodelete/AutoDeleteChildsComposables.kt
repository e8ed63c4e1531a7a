/*
 * Holds ready-made composable lambdas for the auto-delete settings screen. They cover a fixed 24
 * dp icon, a list item's title and supporting icon taken from a DisplayChatApp, a text button
 * label and dialog text from string resources. Each is a val on an object, so every caller gets
 * the same lambda instance.
 */
package app.settings.autodelete

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.autodelete.model.DisplayChatApp
import com.google.accompanist.drawablepainter.rememberDrawablePainter

object AutoDeleteChildsComposables {

    val iconLambda: @Composable () -> Unit = @Composable {
        Icon(
            painter = painterResource(R.drawable.icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp))
    }

    val itemTitleLambda: @Composable (DisplayChatApp) -> Unit = @Composable {
        Text(text = it.appName)
    }

    /**
     * Unlike iconLambda, no size modifier is set here. rememberDrawablePainter wraps the app's own
     * drawable instead of a resource.
     */
    val itemSupportingLambda: @Composable (DisplayChatApp) -> Unit = @Composable {
        Icon(
            painter = rememberDrawablePainter(it.icon),
            contentDescription = null
        )
    }

    /**
     * The RowScope receiver lets this fill a button's content slot, but it is not used.
     */
    val textButtonLambda: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(R.string.text_button_label))
    }

    /**
     * The Modifier parameter is ignored; the text is drawn without it.
     */
    val dialogTextLambda: @Composable ((Modifier) -> Unit) = @Composable {
        Text(text = stringResource(R.string.dialog_text))
    }

}
