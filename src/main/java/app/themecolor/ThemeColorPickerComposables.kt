/*
 * Composable lambdas that render the text labels of a color picker. One shows a ColorHarmony's
 * name, and the other two show the localized cancel and confirm strings. The button lambdas take a
 * RowScope receiver, imported under the alias TextButtonScope, so they fit slots that expect row
 * content.
 */
package app.themecolor

import androidx.compose.runtime.Composable
import app.colorpicker.ColorHarmony
import androidx.compose.ui.res.stringResource
import app.resources.StringResources
import androidx.compose.foundation.layout.RowScope as TextButtonScope
import androidx.compose.material3.Text as MaterialText

object ThemeColorPickerComposables {
    /**
     * The harmony's name property is shown as it is, without a string resource lookup.
     */
    val renderColorName: @Composable (ColorHarmony) -> Unit = { harmony: ColorHarmony ->
        MaterialText(
            text = harmony.name
        )
    }

    val renderCancelButton: @Composable (TextButtonScope.() -> Unit) = {
        MaterialText(
            text = stringResource(StringResources.cancelLabel)
        )
    }

    val renderConfirmButton: @Composable (TextButtonScope.() -> Unit) = {
        MaterialText(
            text = stringResource(StringResources.confirmLabel)
        )
    }
}
