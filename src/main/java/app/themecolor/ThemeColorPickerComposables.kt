package app.themecolor

import androidx.compose.runtime.Composable
import app.colorpicker.ColorHarmony
import app.strings.StringResource
import app.resources.StringResources
import androidx.compose.foundation.layout.RowScope as TextButtonScope
import app.ui.material.MaterialText

object ThemeColorPickerComposables {
    /**
     * Shows the harmony's name as stored, without a string resource lookup.
     */
    val renderColorName: @Composable (ColorHarmony) -> Unit = { harmony: ColorHarmony ->
        MaterialText(
            text = harmony.name
        )
    }

    /**
     * Button content slot; the scope receiver goes unused.
     */
    val renderCancelButton: @Composable (TextButtonScope.() -> Unit) = {
        MaterialText(
            text = StringResource.get(StringResources.cancelLabel)
        )
    }

    val renderConfirmButton: @Composable (TextButtonScope.() -> Unit) = {
        MaterialText(
            text = StringResource.get(StringResources.confirmLabel)
        )
    }
}
