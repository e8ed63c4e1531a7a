/*
 * Holds four composable button labels. Each label is a function that shows one string resource as
 * Text, plus a matching lambda value that wraps it, so callers can pass the label as slot content
 * that takes a RowScope (imported here as TextButtonScope).
 */
package app.setup

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope as TextButtonScope
import app.resources.StringResources
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text

object NotLicensedComposables {

    @Composable
    internal fun renderFirstButton(scope : TextButtonScope){
        Text(stringResource(StringResources.firstButtonLabel))
    }
    /**
     * The lambda is created once, when the object initializes, so every caller receives the same
     * instance.
     */
    val firstButtonLambda= @Composable { scope : TextButtonScope -> renderFirstButton(scope)}

    @Composable
    internal fun renderSecondButton(scope : TextButtonScope){
        Text(stringResource(StringResources.secondButtonLabel))
    }
    val secondButtonLambda= @Composable { scope : TextButtonScope -> renderSecondButton(scope)}

    @Composable
    internal fun renderThirdButton(scope : TextButtonScope){
        Text(stringResource(StringResources.thirdButtonLabel))
    }

    val thirdButtonLambda = @Composable {
        scope : TextButtonScope -> renderThirdButton(scope)}

    @Composable
    internal fun renderTextButton(scope : TextButtonScope){
        Text(stringResource(StringResources.textButtonLabel))
    }

    val textButtonLambda= @Composable{
        scope : TextButtonScope -> renderTextButton(scope)
    }

}
