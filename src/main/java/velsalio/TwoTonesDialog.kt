/*
 * Shows a modal dialog made of a tinted title bar with a close icon, a padded content area, and a
 * bottom bar split into equal dismiss and confirm halves. Every user action goes through the
 * single DialogCallback. The close icon, the dismiss button and the Dialog's own dismiss request
 * all call onDismiss, and only the confirm button calls onConfirm. The composable holds no
 * visibility state, so the dialog stays on screen until the caller stops composing it in response
 * to those callbacks.
 */
package velsalio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.res.stringResource
import callbacks.DialogCallback
import app.resources.StringResources
import app.ui.commons.VerticalSpace

/**
 * The defaults for dismissButtonText and both colors are read from string resources and
 * MaterialTheme during composition, so they follow the current locale and theme. The body lambda
 * is always drawn, but mainText is drawn only when it is non-null.
 */
@Composable
fun TwoTonesDialogUI(
    callback: DialogCallback,
    title: String,
    dismissButtonText: String = stringResource(StringResources.dismissText),
    confirmButtonText: String,
    body: @Composable () -> Unit,
    mainText: String? = null,
    dismissColor: Color = MaterialTheme.colorScheme.primary,
    confirmColor: Color = MaterialTheme.colorScheme.secondary
) {
    // Dialog calls onDismissRequest for a back press or a tap outside the window. It does not
    // close itself, so the caller must stop showing it.
    Dialog(
        onDismissRequest = { callback.onDismiss() }
    ) {
        Surface(
            shape = RoundedCornerShape(24.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Title bar
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    tonalElevation = 2.dp
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the title all the width left after the close icon. A
                        // long title therefore wraps instead of pushing the icon out of the row.
                        Text(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 8.dp),
                            text = title,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge
                        )
                        IconButton(
                            onClick = {
                                callback.onDismiss()
                            }
                        ) {
                            Icon(Icons.Default.Close, null)
                        }
                    }
                }
                VerticalSpace(height = 16.dp)
                Surface(
                    modifier = Modifier.padding(horizontal = 16.dp)
                ) {
                    // The optional main text leads the body.
                    Column {
                        // mainText sits directly above the body in the same column, with no
                        // spacing added between them.
                        if (mainText != null) {
                            Text(text = mainText, style = MaterialTheme.typography.bodyMedium)
                        }
                        body()
                    }
                }
                VerticalSpace(height = 16.dp)
                // A hairline rule in the primary color separates the content area from the button
                // bar.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = Dp.Hairline,
                    color = MaterialTheme.colorScheme.primary
                )
                // height(IntrinsicSize.Max) makes the row as tall as its tallest button. That
                // gives the VerticalDivider's fillMaxHeight a finite height to fill, so the
                // divider spans the full bar.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .height(IntrinsicSize.Max),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Both buttons use weight(1f), so each takes exactly half the row width on
                    // either side of the divider. Square corners let their pressed areas meet the
                    // divider edge to edge.
                    TextButton(
                        onClick = {
                            callback.onDismiss()
                        },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(0.dp),
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = dismissColor
                        )
                    ) {
                        Text(
                            text = dismissButtonText,
                            style = MaterialTheme.typography.labelLarge
                        )
                    }

                    // This divider is the only element between the two halves, and it carries no
                    // weight of its own.
                    VerticalDivider(
                        modifier = Modifier.fillMaxHeight(),
                        thickness = Dp.Hairline,
                        color = MaterialTheme.colorScheme.primary
                    )

                    // This is the only control that reaches onConfirm. Its bold label, in
                    // confirmColor, sets it apart from the dismiss label.
                    TextButton(
                        onClick = {
                            callback.onConfirm()
                        },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(0.dp),
                        colors = ButtonDefaults.textButtonColors(
                            containerColor = Color.Unspecified,
                            contentColor = confirmColor
                        )
                    ) {
                        Text(
                            text = confirmButtonText,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
            }
        }
    }
}
