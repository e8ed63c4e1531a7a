/*
 * Renders a contact's settings bottom sheet for one message id. The entry composable gets a Koin
 * view model keyed by that id and collects four of its flows: UI state, items, deleting flag and
 * busy flag. It passes them to ContactSettingsContent. That composable shows a header with avatar,
 * name and message count, a delete confirmation dialog while the deleting flag is set, and either
 * a loading indicator or a lazy list of settings items. Each list item sends its chosen action
 * back to the view model through handleSettingsAction.
 */
package app.tormemex.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import app.R
import app.screens.MyAvatarViewForDisplayMessage
import app.ui.commons.VerticalSpace
import velsalio.GeneralConfirmDeleteDialog
import app.contacts.ContactSettingsItem
import app.chat.ui.ContactSettingsScreenUIState
import app.tormemex.ContactSettingsViewModel
import app.util.CommonUtils.formatNumber
import app.util.AnalyticsUtils.logScreenView

@Composable
fun ContactSettingsBottomSheetScreenUI(messageId: String, modifier: Modifier = Modifier) {
  val context = LocalContext.current
  // Passed as a lambda so Koin builds parametersOf(messageId) only when it has to create the view
  // model, not on every recomposition.
  val params: () -> ParametersHolder = { contactParams(messageId) }
  // Throws IllegalStateException with this message if no owner is provided in the composition.
  val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
  }
  // Keyed by the message id so each contact gets its own view model instance
  val viewModel: ContactSettingsViewModel = koinViewModel(
    viewModelStoreOwner = viewModelStoreOwner,
    key = messageId,
    parameters = params
  )

  // Each flow is collected only while the lifecycle is at least STARTED, and any new value
  // recomposes the content below.
  val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
  val items by viewModel.itemsFlow.collectAsStateWithLifecycle()
  val isDeleting by viewModel.deletingFlow.collectAsStateWithLifecycle()
  val isLoading by viewModel.busyFlow.collectAsStateWithLifecycle()

  // The Unit key makes the screen view log once when this enters composition, not on each
  // recomposition.
  LaunchedEffect(Unit) {
    logScreenView(context, "Contact settings bottom sheet")
  }

  Surface(modifier = modifier, color = MaterialTheme.colorScheme.surface) {
    ContactSettingsContent(viewModel, isDeleting, isLoading, items, uiState)
  }
}

/**
 * Wraps the message id as the only parameter given to the view model's Koin definition.
 */
private fun contactParams(messageId: String) = parametersOf(messageId)

@Composable
private fun ContactSettingsContent(
  viewModel: ContactSettingsViewModel,
  isDeleting: Boolean,
  isLoading: Boolean,
  items: List<ContactSettingsItem>,
  uiState: ContactSettingsScreenUIState
) {
  // The dialog stays shown only while deletingFlow is true. Dismissing it calls cancelDelete,
  // which is expected to clear that flag.
  if (isDeleting) {
    GeneralConfirmDeleteDialog(
      modifier = Modifier.padding(horizontal = 24.dp),
      onDismiss = { viewModel.cancelDelete() },
      onConfirm = {
        // Close the dialog before deleting
        viewModel.cancelDelete()
        viewModel.deleteChat()
      },
      dialogBody = { ContactNameText(uiState) },
    )
  }

  Column(
    modifier = Modifier.fillMaxWidth().padding(16.dp).animateContentSize(),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    MyAvatarViewForDisplayMessage(
      size = 80.dp,
      iconRes = uiState.chatAppIconDrawableRes,
      bitmap = { uiState.senderDrawable },
      initials = { uiState.senderInitials },
      backgroundColor = uiState.senderInitialBackgroundColor,
      contentColor = uiState.senderInitialsFontColor
    )
    Text(
      uiState.senderDisplayName,
      modifier = Modifier.padding(top = 8.dp),
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.titleLarge
    )
    // The count goes through formatNumber first, so the string resource receives already formatted
    // text.
    Text(
      stringResource(R.string.messages_count, formatNumber(uiState.messagesCount)),
      fontStyle = FontStyle.Italic,
      style = MaterialTheme.typography.bodyMedium
    )

    VerticalSpace(height = 24.dp)
    // Cross-fades between the loading column and the settings list whenever busyFlow flips.
    Crossfade(targetState = isLoading, label = "") { loading ->
      if (loading) {
        Column(
          modifier = Modifier.fillMaxWidth(),
          verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          Text(stringResource(R.string.loading), style = MaterialTheme.typography.bodyLarge)
          CircularProgressIndicator()
        }
      } else {
        // The list takes the remaining height of the outer Column through weight(1f), below the
        // fixed header.
        LazyColumn(
          modifier = Modifier.weight(1f),
          contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
          verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
          buildSettingsList(items, viewModel)
        }
      }
    }
  }
}

/**
 * Body of the delete dialog, which puts the sender's display name into the delete_chat_message
 * string.
 */
@Composable
private fun ContactNameText(uiState: ContactSettingsScreenUIState) {
  Text(
    stringResource(R.string.delete_chat_message, uiState.senderDisplayName),
    style = MaterialTheme.typography.bodyLarge
  )
}

/**
 * Adds one row per settings item; a row's callback forwards the selected action to the view model.
 */
private fun LazyListScope.buildSettingsList(items: List<ContactSettingsItem>, viewModel: ContactSettingsViewModel) {
  // Rows are keyed by action name, so every action name must be unique in the list, since
  // LazyColumn rejects duplicate keys.
  items(items, key = { item -> item.action.name }) { item ->
    contactSettingsItem(Modifier.fillMaxWidth(), item) { action -> viewModel.handleSettingsAction(action) }
  }
}
