/*
 * Turns plain text into an annotated string in which each detected link range carries a URL
 * annotation, then hands it to Material Text, which underlines those ranges and opens the URL on
 * tap.
 */
package app.ui.commons

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

/**
 * Text whose links (every kind LinkSpannableString.findLinks detects) are underlined and open on
 * tap through the platform's URI handler.
 */
@Composable
fun LinkifyText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    style: TextStyle = LocalTextStyle.current,
) {
    // Rebuilt only when text changes; changes to style or color reuse the cached string.
    val linkedText = remember(text) {
        buildAnnotatedString {
            append(text)
            // Start and end index straight into text, since it is appended whole and unchanged;
            // when no links are found the result is plain text.
            LinkSpannableString.findLinks(text).forEach { link ->
                addLink(
                    LinkAnnotation.Url(link.url, TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline))),
                    link.start,
                    link.end
                )
            }
        }
    }
    Text(text = linkedText, modifier = modifier, color = color, textAlign = textAlign, style = style)
}
