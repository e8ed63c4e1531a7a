/*
 * A Compose settings panel for editing three lists kept in PackViewModel: an included list
 * (pinnedPacks), an excluded list (favoritePacks) and a set of selected packages (allPacks). The
 * screen observes the view model's LiveData and shows each list as clickable chips. All changes go
 * through small private helpers that call the view model, so the screen holds no list data of its
 * own. EditRow keeps only a saveable expanded flag and draft text, and hands the draft to its
 * callback when Save is pressed. PackagesSelectionRow adds a package as soon as it is picked in a
 * spinner.
 */
package settings.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import app.chatui.ChatAppHelper
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import app.ui.commons.VerticalSpacer
import app.autodelete.model.SelectedPacksForNotification
import org.koin.compose.koinInject
import app.R
import app.ui.spinner.SelectionSpinner
import app.autodelete.viewmodel.PackViewModel

@Composable
fun CustomFilterScreen(
    viewModel: PackViewModel,
    enabled: Boolean
) {

    // Resolved through Koin and used only to turn package-name strings into display names and
    // icons.
    val appHelper: ChatAppHelper = koinInject()

    // Everything inside sits behind the enabled check, so flipping enabled makes the content
    // appear or vanish as a whole; the 500 ms linear tween animates that change in height.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(animationSpec = tween(durationMillis = 500, easing = LinearEasing))
    ) {
        if (enabled) {
            // Each observeAsState starts from an empty list until the LiveData emits. Because the
            // calls sit inside the if, they leave composition while enabled is false.
            val included by viewModel.pinnedPacks.observeAsState(emptyList())

            val excluded by viewModel.favoritePacks.observeAsState(emptyList())

            // Read as a plain property on each recomposition rather than observed like the three
            // lists.
            val availablePackages = viewModel.packList

            val selectedPackages by viewModel.allPacks.observeAsState(emptyList())
            // Rebuilt on every recomposition from the observed list; only its packs property is
            // read below.
            val packageSelection = SelectedPacksForNotification(selectedPackages)

            // Each hint is the empty-state string when its list is empty and "" otherwise. EditRow
            // and PackagesSelectionRow show a hint only when it is non-empty, so included = ["x"]
            // gives "" and no italic line.
            val includedTitle =
                if (included.isEmpty()) {
                    stringResource(R.string.no_included_items)
                } else {
                    ""
                }

            val excludedTitle =
                if (excluded.isEmpty()) {
                    stringResource(R.string.no_excluded_items)
                } else {
                    ""
                }

            val packagesTitle =
                if (packageSelection.packs.isEmpty()) {
                    stringResource(R.string.no_selected_packages)
                } else {
                    ""
                }


            Card(
                modifier = Modifier.padding(top = 8.dp),
                shape = RoundedCornerShape(8.dp)
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp)
                ) {
                    // Chip clicks unpin the clicked value right away, while new values reach
                    // addIncludedChip only when the row's Save button commits the draft.
                    EditRow(
                        title = stringResource(R.string.included_title),
                        description = includedTitle,
                        placeHolder = stringResource(R.string.included_placeholder),
                        content = {
                            ChipsFlowRow(
                                list = included,
                                content = { Text(text = it) },
                                onChipClick = { newValue ->
                                    removeIncludedChip(viewModel = viewModel, text = newValue)
                                }
                            )
                        },
                        onValueChanged = { newValue ->
                            addIncludedChip(
                                viewModel = viewModel,
                                text = newValue
                            )
                        }
                    )
                    VerticalSpacer(height = 24.dp)
                    EditRow(
                        title = stringResource(R.string.excluded_title),
                        description = excludedTitle,
                        placeHolder = stringResource(R.string.excluded_placeholder),
                        content = {
                            ChipsFlowRow(
                                list = excluded,
                                content = { Text(text = it) },
                                onChipClick = { newValue -> removeExcludedChip(viewModel, newValue) }
                            )
                        },
                        onValueChanged = { newValue -> addExcludedChip(viewModel, newValue) }
                    )
                    VerticalSpacer(height = 24.dp)

                    // Already selected packages are filtered out of the spinner so none can be
                    // chosen twice; available [a, b, c] with selected [b] offers [a, c].
                    PackagesSelectionRow(
                        list = availablePackages.filter { !packageSelection.packs.contains(it) },
                        title = packagesTitle,
                        appHelper = appHelper,
                        content = {
                            ChipsFlowRow(
                                list = packageSelection.packs,
                                content = {
                                    Text(
                                        text = appHelper.getAppName(it),
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                },
                                onChipClick = { newValue ->
                                    removePackage(viewModel = viewModel, packageName = newValue)
                                }
                            )
                        },
                        onPackageSelected = { newValue -> addPackage(viewModel = viewModel, packageName = newValue) }
                    )
                }
            }
        }
    }
}

/**
 * Excluded chips are added through favoritePack and removed through unfavoritePack. Included chips
 * use pinPack and unpinPack.
 */
private fun removeExcludedChip(
    viewModel: PackViewModel,
    text: String
) = viewModel.unfavoritePack(text)

/**
 * An empty draft is dropped so pressing Save on an empty field adds nothing; whitespace-only text
 * is not empty and still goes through.
 */
private fun addExcludedChip(
    viewModel: PackViewModel,
    text: String
) = if (text.isNotEmpty()) viewModel.favoritePack(text) else Unit

/**
 * Chip removal for the package list; no check that the name is actually selected.
 */
private fun removePackage(
    viewModel: PackViewModel,
    packageName: String
) = viewModel.removePack(packageName)

private fun addPackage(
    viewModel: PackViewModel,
    packageName: String
) = viewModel.addPack(packageName)

private fun removeIncludedChip(
    viewModel: PackViewModel,
    text: String
) = viewModel.unpinPack(text)

/**
 * Same empty-input rule as addExcludedChip, applied to the pinned list.
 */
private fun addIncludedChip(
    viewModel: PackViewModel,
    text: String
) = if (text.isNotEmpty()) viewModel.pinPack(text) else Unit

/**
 * A titled row that toggles between view mode (Edit button) and edit mode (Save button plus text
 * field). The chips passed as content stay visible in both modes.
 */
@Composable
private fun EditRow(
    title: String,
    description: String,
    placeHolder: String,
    content: @Composable () -> Unit,
    onValueChanged: (String) -> Unit
) {
    // rememberSaveable keeps both the mode and the draft across configuration changes and process
    // recreation.
    var isExpanded by rememberSaveable { mutableStateOf(false) }
    val collapsedLabel = stringResource(R.string.edit)
    val expandedLabel = stringResource(R.string.save)
    // The draft is not cleared after a commit, so reopening the editor shows the last value typed.
    var editTextValue by rememberSaveable { mutableStateOf("") }
    // logDebug ignores its lambda, so the message string is never built.
    logDebug { "edit text value: $editTextValue" }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium
                )
                if (description.isNotEmpty()) {
                    OnNoChipsData(title = description)
                }
            }
            // Leaving edit mode commits the typed value.
            TextButton(
                onClick = {
                    if (isExpanded) {
                        // The commit runs before the toggle and only when leaving edit mode, so
                        // pressing Edit never calls onValueChanged.
                        onValueChanged(editTextValue)
                    }
                    isExpanded = !isExpanded
                }
            ) {
                Text(
                    text =
                    if (isExpanded) {
                        expandedLabel
                    } else {
                        collapsedLabel
                    },
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
        // Chips render between the header and the text field, whatever the mode.
        content()
        if (isExpanded) {
            // The clear icon appears only while the draft has text. Clicking it empties the draft
            // without calling onValueChanged.
            val trailingIcon: (@Composable () -> Unit)? =
                if (editTextValue.isNotEmpty()) {
                    {
                        Icon(
                            painter = painterResource(R.drawable.ic_clear),
                            contentDescription = null,
                            modifier = Modifier
                                .clickable { editTextValue = "" }
                                .size(16.dp)
                        )
                    }
                } else {
                    null
                }
            TextField(
                value = editTextValue,
                onValueChange = {
                    editTextValue = it
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = {
                    if (editTextValue.isEmpty()) {
                        // The placeholder is dimmed to 70% alpha and drawn only while the draft is
                        // empty.
                        Text(
                            text = placeHolder,
                            modifier = Modifier.alpha(0.7f),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                },
                trailingIcon = trailingIcon
            )
        }
    }
}

// No-op debug logging hook.
private fun logDebug(message: () -> String) {}

/**
 * Shared italic small-text line used by both row types for their empty-list hints.
 */
@Composable
fun OnNoChipsData(title: String) {
    Text(
        text = title,
        fontStyle = FontStyle.Italic,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * Unlike EditRow, the header text is fixed to packages_title, and title carries only the
 * empty-state hint. There is no edit mode: a spinner pick is passed straight to onPackageSelected.
 */
@Composable
private fun PackagesSelectionRow(
    list: List<String>,
    title: String,
    appHelper: ChatAppHelper,
    content: @Composable () -> Unit,
    onPackageSelected: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(R.string.packages_title),
                    style = MaterialTheme.typography.titleMedium
                )
                if (title.isNotEmpty()) {
                    OnNoChipsData(title)
                }
            }

            // Each package string is shown in the dropdown as the app name and icon from
            // appHelper; onItemSelected forwards the raw package string.
            SelectionSpinner(
                list = list,
                label = { Text(text = it) },
                itemText = {
                    Text(
                        text = appHelper.getAppName(it),
                        style = MaterialTheme.typography.titleMedium
                    )
                },
                leadingIcon = {
                    Icon(
                        painter = rememberDrawablePainter(appHelper.getAppIcon(it)),
                        contentDescription = null
                    )
                },
                onItemSelected = { onPackageSelected(it) }
            )
        }
        // Selected-package chips sit below the header row and spinner.
        content()
    }
}
