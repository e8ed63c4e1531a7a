/*
 * Draws one chat-list entry for a DisplayChatMessage: the avatar, then a column with the group or
 * sender name and time on top and the message preview below, plus a pin icon when the message is
 * pinned. Selection and the preview line count are passed as lambdas that are read while the row
 * composes. Selection tints the background with an animated colour. Taps and long presses on the
 * row go to onClick and onLongClick, while avatar taps go to onAvatarClicked. The enabled flag is
 * only used to decide whether the avatar shows the app icon.
 */
package app.chats.tabs

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.screens.AvatarWithLazyBitmapLoadingUI
import app.ui.commons.HorizontalSpace
import app.ui.commons.VerticalSpace
import messages.DisplayChatMessage

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun SenderRow(
    modifier: Modifier,
    displayChatMessage: DisplayChatMessage,
    maxPreviewLines: () -> Int,
    isSelected: () -> Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onAvatarClicked: () -> Unit,
    enabled: Boolean
) {
  // When isSelected() flips between compositions, the background fades between surface and
  // secondaryContainer instead of switching at once. The empty label only affects animation
  // tooling.
  val animatedColor by
      animateColorAsState(
          targetValue =
              if (isSelected()) MaterialTheme.colorScheme.secondaryContainer
              else MaterialTheme.colorScheme.surface,
          label = "")

  // The click handlers sit on the caller's modifier, so a tap or long press anywhere on the row
  // surface reaches onClick or onLongClick.
  Surface(
      modifier =
          modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick).fillMaxWidth(),
      shape = RoundedCornerShape(8.dp),
      color = animatedColor) {
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
          HorizontalSpace(width = 8.dp)
          // isSelected() is called again here, so the avatar and the background follow the same
          // selection state in each composition.
          AvatarWithLazyBitmapLoadingUI(
              displayChatMessage = displayChatMessage,
              isSelected = isSelected(),
              onClick = onAvatarClicked,
              showAppIcon = enabled)
          Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                  // weight(1F) lets the name take whatever width the time leaves, cut to one line
                  // with an ellipsis. TextDirection.Content takes the direction from the text
                  // itself, so right-to-left names line up correctly.
                  Text(
                      text = displayChatMessage.displayGroupOrSenderName,
                      modifier = Modifier.weight(1F),
                      fontWeight = FontWeight.Bold,
                      overflow = TextOverflow.Ellipsis,
                      maxLines = 1,
                      style =
                          MaterialTheme.typography.titleMedium.copy(textDirection = TextDirection.Content))
                  // The time keeps its natural width and is drawn at 80% opacity, so it stands
                  // apart from the bold name.
                  Text(
                      text = displayChatMessage.displayTime,
                      modifier = Modifier.padding(start = 16.dp, end = 8.dp).alpha(0.8F),
                      style = MaterialTheme.typography.bodySmall)
                }
            VerticalSpace(height = 4.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically) {
                  // maxLines comes from maxPreviewLines() at composition time; with 2, a long body
                  // shows two lines ending in an ellipsis. weight(1F) keeps room for the pin icon
                  // at the end.
                  Text(
                      text = displayChatMessage.displayMessageBody,
                      modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp).weight(1F),
                      fontWeight = FontWeight.Normal,
                      overflow = TextOverflow.Ellipsis,
                      maxLines = maxPreviewLines(),
                      style =
                          MaterialTheme.typography.bodyMedium.copy(textDirection = TextDirection.Content))
                  if (displayChatMessage.isMessagePinned) {
                    // The icon is decorative, so contentDescription is null and accessibility
                    // services skip it.
                    Icon(
                        painter = painterResource(R.drawable.ic_pinned),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.primary)
                  }
                }
          }
        }
      }
}
