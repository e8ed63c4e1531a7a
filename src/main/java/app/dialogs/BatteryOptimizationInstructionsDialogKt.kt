/*
 * Shows a full-width Compose dialog listing five numbered battery-optimization steps, with the
 * build variant name inserted into the header and bolded inside steps three and four.
 * batteryOptimizationInstructionsDialog builds the step texts once, then dialogContent, dialogBody
 * and instructionItem lay them out in nested layers. The dontShow flag chooses between a centered
 * column of three buttons and a right-aligned row of two. Every button and the outside dismissal
 * go through small handler functions that call DialogCallback, and each OK path calls onOk before
 * onDismiss.
 */
package app.dialogs

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import callbacks.DialogCallback
import app.resources.StringResources
import app.ui.commons.FirebaseTrackScreen
import app.ui.commons.HorizontalSpace
import app.ui.commons.VerticalSpace
import app.util.AppUtils
import app.util.CommonUtils

@Composable
fun batteryOptimizationInstructionsDialog(
    callback: DialogCallback,
    dontShow: Boolean = false
) {
    // The label embeds the flag's value, so the two layouts produce distinct strings.
    FirebaseTrackScreen(
        dontShow,
        "Battery optimization instructions dialog, with dont show? $dontShow"
    )

    val context = LocalContext.current
    // remember has no keys, so the list is built on first composition and kept across
    // recompositions. If the context or locale changes while the dialog stays composed, the texts
    // are not rebuilt. Steps three and four format the variant name into the string and then pass
    // the same name to buildHighlightedText for bolding.
    val instructions = remember {
        listOf(
            buildAnnotatedString {
                append(context.getString(StringResources.instructionStep1))
            },
            buildAnnotatedString {
                append(context.getString(StringResources.instructionStep2))
            },
            buildHighlightedText(
                context.getString(StringResources.instructionStep3, AppUtils.getBuildVariantName(context)),
                AppUtils.getBuildVariantName(context)
            ),
            buildHighlightedText(
                context.getString(StringResources.instructionStep4, AppUtils.getBuildVariantName(context)),
                AppUtils.getBuildVariantName(context)
            ),
            buildAnnotatedString {
                append(context.getString(StringResources.instructionStep5))
            }
        )
    }

    // Setting usePlatformDefaultWidth to false lets the Surface's fillMaxWidth with 16dp side
    // padding set the width instead of the platform dialog width. onDismissRequest maps only to
    // onDismiss, never to onOk.
    Dialog(
        onDismissRequest = {
            onDialogDismissed(callback)
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        dialogContent(context, dontShow, instructions, callback)
    }
}

@Composable
fun dialogContent(
    context: Context,
    dontShow: Boolean,
    instructions: List<AnnotatedString>,
    callback: DialogCallback
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(24.dp)
    ) {
        dialogBody(context, dontShow, instructions, callback)
    }
}

@Composable
fun dialogBody(
    context: Context,
    dontShow: Boolean,
    instructions: List<AnnotatedString>,
    callback: DialogCallback
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(
                StringResources.instructionsHeader,
                AppUtils.getBuildVariantName(context)
            ),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 16.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )

        // Instructions list
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The number shown is index + 1, so the first step reads as 1, not 0.
            instructions.forEachIndexed { index, text ->
                instructionItem(
                    modifier = Modifier.fillMaxWidth(),
                    index = index + 1,
                    text = text
                )
            }
        }

        VerticalSpace(height = 16.dp)

        // The dontShow layout stacks three centered buttons vertically. The other layout puts two
        // buttons side by side at the end.
        if (dontShow) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The alpha of 0.7f dims this option relative to Cancel and OK.
                doNotShowAgainButton(
                    modifier = Modifier.alpha(0.7f)
                ) {
                    onDoNotShowAgainClicked(callback)
                }
                cancelButton {
                    onCancelClicked(callback)
                }
                okButton {
                    onOkClicked(callback)
                }
            }
        } else {
            // spacedBy with Alignment.End packs both buttons against the right edge with 16dp
            // between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                cancelButton(modifier = Modifier) {
                    onCancelClickedWithoutDontShow(callback)
                }
                okButton(modifier = Modifier) {
                    onOkClickedWithoutDontShow(callback)
                }
            }
        }
    }
}

@Composable
fun instructionItem(
    modifier: Modifier = Modifier,
    index: Int,
    text: AnnotatedString
) {
    Row(
        modifier = modifier
    ) {
        Text(
            text = CommonUtils.formatNumber(index),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
        // A bold bullet separates the step number from its text, followed by an 8dp gap.
        Text(
            text = "\u2022",
            fontWeight = FontWeight.Bold
        )
        HorizontalSpace(width = 8.dp)
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun okButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier
    ) {
        Text(text = stringResource(StringResources.ok))
    }
}

@Composable
fun doNotShowAgainButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    TextButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Text(text = stringResource(StringResources.doNotShowAgain))
    }
}


@Composable
fun cancelButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    TextButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Text(text = stringResource(StringResources.cancel))
    }
}

/**
 * Bolds the first occurrence of highlight within text. Because limit is 2, later occurrences stay
 * plain. For example, "Open X and X" with highlight "X" splits into ["Open ", " and X"], which
 * gives "Open " + bold "X" + " and X". If highlight is absent, parts holds only the whole text,
 * and the bold highlight is still appended at the end.
 */
fun buildHighlightedText(
    text: String,
    highlight: String
): AnnotatedString {
    val parts = text.split(highlight, limit = 2)
    return buildAnnotatedString {
        append(parts[0])
        withStyle(
            style = SpanStyle(
                fontWeight = FontWeight.Bold,
            )
        ) {
            append(highlight)
        }
        // The guard covers the no-match case, where split returns a single element and parts[1]
        // would throw.
        if (parts.size > 1) {
            append(parts[1])
        }
    }
}

fun onCancelClicked(callback: DialogCallback) {
    callback.onDismiss()
}

/**
 * onOk runs before onDismiss, so the callback receives the confirmation before the dismissal.
 */
fun onOkClicked(callback: DialogCallback) {
    callback.onOk()
    callback.onDismiss()
}

/**
 * Unlike the other handlers, this one calls neither onOk nor onDismiss.
 */
fun onDoNotShowAgainClicked(callback: DialogCallback) {
    callback.onDoNotShowAgain()
}

/**
 * The body matches onCancelClicked. It is kept as a separate entry point for the layout without
 * the do-not-show option.
 */
fun onCancelClickedWithoutDontShow(callback: DialogCallback) {
    callback.onDismiss()
}

/**
 * The body matches onOkClicked: onOk first, then onDismiss.
 */
fun onOkClickedWithoutDontShow(callback: DialogCallback) {
    callback.onOk()
    callback.onDismiss()
}

/**
 * Back press or an outside tap ends up here and is treated the same as Cancel.
 */
fun onDialogDismissed(callback: DialogCallback) {
    callback.onDismiss()
}
