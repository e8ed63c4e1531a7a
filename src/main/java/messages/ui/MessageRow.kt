/*
 * Renders one message as a clickable row, with an optional selection indicator before a bubble
 * holding the message text and its time. Selection state comes in as lambdas, so each read sees
 * the current value. A selected row fades to a half-transparent primary background over 400ms.
 * Click and long click go unchanged to the caller.
 */
package messages.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.notifications.model.MessageData
import app.ui.commons.LinkifyText

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageRow(
    modifier: Modifier,
    messageData: MessageData,
    isSelected: () -> Boolean,
    selectionIsActive: () -> Boolean,
    onLongClick: () -> Unit,
    onClick: () -> Unit
) {

    // Used as the corner radius of three bubble corners, not as padding.
    val halfStartPadding = 16.dp
    val selectiveColor = if (isSelected()) {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
    } else {
        // An unselected row targets Unspecified, so no highlight colour is set.
        Color.Unspecified
    }
    val backgroundColor by animateColorAsState(selectiveColor, tween(400), label = "")
    // clip comes before combinedClickable and background, so the click ripple and the highlight
    // both stay inside the 8dp rounded corners. animateContentSize smooths the row's size change
    // when the indicator appears or leaves.
    val combinedModifier = modifier
        .fillMaxWidth()
        .padding(vertical = 2.dp)
        .clip(RoundedCornerShape(8.dp))
        .combinedClickable(
            onLongClick = onLongClick,
            onClick = onClick
        )
        .background(backgroundColor)
        .animateContentSize()

    Row(combinedModifier, verticalAlignment = Alignment.CenterVertically) {
        // Switches between an indicator and nothing as selectionIsActive flips, so the bubble
        // shifts sideways when selection starts or ends.
        AnimatedContent(
            targetState = selectionIsActive()
        ) {
            if (it) {
                Surface(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    shape = RectangleShape,
                    color = Color.Unspecified,
                    shadowElevation = 1.dp
                ) {
                    // isSelected is read again here, so the indicator shows this row's current
                    // selection.
                    SelectionIndicator(isSelected(), Modifier.padding(Dp.Hairline))
                }
            }
        }
        // Message bubble with a square bottom-start corner
        Surface(
            modifier = Modifier
                .padding(start = 4.dp, top = 4.dp, end = 4.dp, bottom = 4.dp)
                .animateContentSize(tween(400)),
            shape = RoundedCornerShape(halfStartPadding, halfStartPadding, halfStartPadding, 0.dp),
            color = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary
        ) {
            Row(Modifier.padding(horizontal = 8.dp)) {
                // weight with fill = false measures the text after the unweighted time label and
                // caps it at the remaining width. A short message keeps its own width, and a long
                // one wraps rather than pushing the time out.
                LinkifyText(
                    text = messageData.displayMessage,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .padding(top = 8.dp, end = 16.dp, bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyLarge
                )
                // Bottom alignment places the time level with the last line of text, and alpha
                // dims it to 65% opacity.
                Text(
                    text = messageData.displayTime,
                    modifier = Modifier
                        .padding(end = 4.dp, bottom = 2.dp)
                        .align(Alignment.Bottom)
                        .alpha(0.65f),
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
