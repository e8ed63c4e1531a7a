/*
 * Shows the privacy policy title as underlined, coloured link text and opens the policy URL when
 * it is tapped. getHyperLink builds an AnnotatedString whose style and URL annotation span the
 * whole text, and ClickableText draws it. Any click calls openLink, which tries the browser first
 * and opens the home page if that throws.
 */
package app.ui.commons

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import app.resources.StringResources
import app.setup.privacyPolicyUrl
import app.util.AppUtils

@Composable
fun PrivacyPolicyClickableText(
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
) {
    val context = LocalContext.current
    val linkUrl = context.privacyPolicyUrl()
    val scope = rememberCoroutineScope()
    val privacyPolicyText: AnnotatedString =
        getHyperLink(hyperLinkedText = stringResource(StringResources.privacyPolicy), linkUrl)

    ClickableText(
        text = privacyPolicyText,
        modifier = modifier,
        style = textStyle,
        onClick = { offset -> openLink(context, linkUrl, offset) },
    )
}

private fun openLink(context: Context, linkUrl: String, offset: Int) {
    // Any exception from opening the browser falls back to AppUtils.openHomePage, given
    // ignoreLinkError as its callback, which drops the exception it receives.
    try {
        AppUtils.openUriInBrowser(context, Uri.parse(linkUrl))
    } catch (e: Exception) {
        AppUtils.openHomePage(
            context,
            ::ignoreLinkError
        )
    }
}

private fun ignoreLinkError(exception: Exception) {
    // Ignore
}

@Composable
fun getHyperLink(
    hyperLinkedText: String,
    url: String,
): AnnotatedString {

    val textPartWithHyperLinkText = AnnotatedString.Builder().run {
        // The style range is set before the text is appended. End is the text length, so a
        // 14-character title is covered from offset 0 to 14, and an empty title gives an empty
        // range.
        addStyle(
            style = SpanStyle(
                color = if (isSystemInDarkTheme()) Color(
                    0xFFAFAFFF
                ) else Color.Blue,
                textDecoration = TextDecoration.Underline
            ),
            start = 0,
            end = hyperLinkedText.lastIndex + 1
        )
        append(hyperLinkedText)
        // attach a string annotation that stores the URL to the whole text.
        addStringAnnotation(
            tag = "URL",
            annotation = url,
            start = 0,
            end = hyperLinkedText.lastIndex + 1
        )
        toAnnotatedString()
    }
    return textPartWithHyperLinkText
}
