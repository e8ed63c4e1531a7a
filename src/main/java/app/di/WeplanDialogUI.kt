/*
 * Shows a modal dialog that asks the user to opt in or out of the data collection it describes,
 * with two bullet points, a paragraph with two tappable links, and Enable and Disable buttons. The
 * dialog reads two LiveData flags from a PermissionViewModel taken from the current
 * ViewModelStoreOwner and reacts to them in two LaunchedEffect blocks. When `denied` becomes true,
 * the dialog requests the location permissions, and on Android 13 or later also the notification
 * permission. The grant result goes back to the view model as AppState.ON or as a dismissal. When
 * `progress` becomes true, the dialog closes itself. Disable sets AppState.OFF directly without
 * asking for any permission.
 */
package app.di

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.R
import app.ui.commons.FirebaseTrackScreen
import app.ui.commons.VerticalSpacer
import org.koin.androidx.compose.koinViewModel
import permissions.rememberPermissionsLauncher
import app.chat3.AppState
import app.util.AppUtils
import app.viewmodel.PermissionViewModel

/**
 * `onDismissRequest` is used in two places: the Dialog calls it on back or outside taps, and the
 * `progress` effect calls it. `onDismiss` runs only from the Disable button.
 */
@Composable
fun WeplanDialogUI(
    onDismissRequest: () -> Unit,
    onDismiss: (() -> Unit)? = null,
) {
    FirebaseTrackScreen(
        screenName = "Weplan dialog"
    )

    val uriHandler = LocalUriHandler.current

    // The view model is scoped to whatever ViewModelStoreOwner encloses this composable, so it is
    // shared with other composables under that owner. Without an owner the call fails at once with
    // error() instead of creating an unscoped instance.
    val viewModel =
        LocalViewModelStoreOwner.current?.let {
            koinViewModel<PermissionViewModel>(
                viewModelStoreOwner = it
            )
        }
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    // Both flags read false until their LiveData emits, so neither effect below acts on the first
    // composition before a value arrives.
    val denied by viewModel.denied.observeAsState(false)
    val progress by viewModel.progress.observeAsState(false)

    // remember keeps the same array across recompositions. It holds 2 entries when
    // AppUtils.isTiramisuOrHigher() is false and 3 when it is true.
    val permissions = remember {
        mutableListOf<String>().apply {
            add(Manifest.permission.ACCESS_COARSE_LOCATION)
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            if (AppUtils.isTiramisuOrHigher()) {
                add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }.toTypedArray()
    }

    val launcher =
        rememberPermissionsLauncher { results ->
            onPermissionsResult(viewModel, results)
        }

    // Keyed on `progress`, so this runs on first composition and again on each change, but only
    // the true value acts. The dialog is dismissed first, then the view model is told.
    LaunchedEffect(progress) {
        sideEffect {
            return@sideEffect "is dismiss dialog? $progress"
        }
        if (progress) {
            onDismissRequest()
            viewModel.onDialogDismissed()
        }
    }

    // LaunchedEffect reruns only when `denied` changes value, so a second request needs the flag
    // to leave true and come back. markStart is called before launching and hideDenied right
    // after.
    LaunchedEffect(denied) {
        sideEffect {
            return@sideEffect "inside launched effect block .. is ask? $denied"
        }
        if (denied) {
            viewModel.markStart()
            launcher.launch(permissions)
            viewModel.hideDenied()
        }
    }

    // Only "Weplan Analytics" and "link" sit between a pushStringAnnotation and its pop(), so taps
    // on the plain text match no tag. The string is rebuilt on every recomposition.
    val annotatedLinkString = buildAnnotatedString {
        append(
            AnnotatedString(
                "To read more about what data is collected by ",
                SpanStyle(color = MaterialTheme.colorScheme.onSurface)
            )
        )
        pushStringAnnotation(
            tag = "site",
            annotation = "https://www.weplananalytics.com/en"
        )
        withStyle(
            style = SpanStyle(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize * 1.1
            )
        ) {
            append("Weplan Analytics")
        }
        pop()
        append(
            AnnotatedString(
                " and its privacy policy, please follow the ",
                SpanStyle(color = MaterialTheme.colorScheme.onSurface)
            )
        )
        pushStringAnnotation(
            tag = "terms",
            annotation = "https://www.weplananalytics.com/en/sdk_disclaimer/privacy-policy"
        )
        withStyle(
            style = SpanStyle(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize * 1.1,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append("link")
        }
        pop()
    }

    // With the platform default width turned off, the Surface fills the window width minus 24 dp
    // on each side.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            shape = RoundedCornerShape(8.dp),
            tonalElevation = 8.dp,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp),
            ) {
                Text(
                    text = stringResource(R.string.weplan_dialog_title),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(vertical = 16.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                )
                VerticalSpacer(height = 8.dp)
                // Only the bullet list scrolls; the title and both buttons stay outside this
                // scrolling column.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 8.dp),
                ) {
                    BulletText {
                        Text(text = stringResource(R.string.weplan_dialog_first_point))
                    }
                    VerticalSpacer(height = 8.dp)
                    BulletText {
                        Text(text = stringResource(R.string.weplan_dialog_second_point))
                    }
                    VerticalSpacer(height = 16.dp)
                    BulletText {
                        // ClickableText reports the tapped character offset, which openLink
                        // matches against the annotated ranges.
                        ClickableText(
                            text = annotatedLinkString,
                            style = MaterialTheme.typography.bodyMedium,
                            onClick = {
                                openLink(annotatedLinkString, uriHandler, it)
                            }
                        )
                    }
                }
                VerticalSpacer(height = 48.dp)
                // Enable does not close the dialog itself; closing happens later through the
                // `progress` effect.
                Button(
                    onClick = { onEnable(viewModel) },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                ) {
                    Text("Enable")
                }
                VerticalSpacer(height = 16.dp)
                // Disable is drawn at 60% opacity.
                TextButton(
                    onClick = { onDisable(viewModel, onDismiss) },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .alpha(0.6f),
                ) {
                    Text("Disable")
                }
                VerticalSpacer(height = 16.dp)
            }
        }
    }
}

/**
 * Querying with start and end both equal to the offset returns the annotations whose range covers
 * that character. The "site" and "terms" ranges do not overlap, so a tap opens at most one URI; a
 * tap inside "link" matches only "terms".
 */
private fun openLink(text: AnnotatedString, uriHandler: UriHandler, offset: Int) {
    text.getStringAnnotations(
        tag = "site", start = offset,
        end = offset
    ).firstOrNull()?.let {
        uriHandler.openUri(it.item)
    }
    text.getStringAnnotations(
        tag = "terms", start = offset,
        end = offset
    ).firstOrNull()?.let {
        uriHandler.openUri(it.item)
    }
}

/**
 * Any single false sends onDialogDismissed rather than AppState.OFF. For example, coarse granted
 * with fine refused gives `all` = false.
 */
private fun onPermissionsResult(
    viewModel: PermissionViewModel,
    results: Map<String, Boolean>,
) {
    // An empty result map counts as all granted, because all() over no values is true, so it leads
    // to AppState.ON. A refusal that comes back within 400 ms of the request (the system asked
    // nothing) opens the app settings.
    val all = results.values.all { it }
    sideEffect {
        "all is granted? $all"
    }
    if (all) viewModel.handleState(AppState.ON) else viewModel.onDialogDismissed()
}

/**
 * The state is set to OFF before the callback runs. With a null `onDismiss`, nothing here closes
 * the dialog.
 */
private fun onDisable(viewModel: PermissionViewModel, onDismiss: (() -> Unit)?) {
    viewModel.handleState(AppState.OFF)
    onDismiss?.invoke()
}

/**
 * Opting in: with the permissions already granted the SDK is enabled at once (the progress flag then
 * closes the dialog); otherwise they are asked for first.
 */
private fun onEnable(viewModel: PermissionViewModel) {
    viewModel.checkPermission()
}

// Takes a lazily built message and intentionally does nothing with it.
private fun sideEffect(block: () -> String) {
}

/**
 * The Row is top-aligned, so content that wraps onto several lines starts level with the bullet.
 */
@Composable
fun BulletText(content: @Composable () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text("•")
        // Two separate Text composables, each holding a tab, make the gap between the bullet and
        // the content.
        repeat(2) { Text("\t") }
        content()
    }
}
