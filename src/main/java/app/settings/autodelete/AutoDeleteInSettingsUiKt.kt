/*
 * Builds the auto-delete settings screen in Compose and two small input widgets. The screen reads
 * three streams from AutoDeleteViewModel: dataFlow for the global on/off, period and unit;
 * resultLiveData for the targets that can be added; and settingsFlow for the per-app entries. Each
 * user action goes straight back to the view model through a callback: toggle, period, unit, add,
 * remove and the per-app versions of these. PeriodEditText is a numeric field that forwards at
 * most two characters. MySpinner is a dropdown that reports the index of the picked item.
 */
package app.settings.autodelete

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.autodelete.model.PeriodUnit
import app.autodelete.viewmodel.AutoDeleteViewModel
import app.chatui.ChatAppHelper
import app.navigation.LocalNavController
import app.ui.commons.CustomTopAppBar
import app.ui.commons.HorizontalSpace
import app.ui.commons.VerticalSpace
import app.util.logScreenView
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
internal fun AutoDeleteSettingsScreen() {
    // The nav controller comes from a composition local, and the top bar's back action pops it.
    val navController = LocalNavController.current
    val context = LocalContext.current

    // Keying LaunchedEffect on Unit runs the log once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        context.logScreenView("Auto delete screen")
    }

    // The view model comes from Koin, and ChatAppHelper is injected only to turn package names
    // into app names for the per-app rows.
    val autoDeleteViewModel: AutoDeleteViewModel = koinViewModel()
    val appUtils: ChatAppHelper = koinInject()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. The null
    // start value marks options that are not loaded yet.
    val optionsState by autoDeleteViewModel.dataFlow.collectAsStateWithLifecycle(initialValue = null)
    // resultLiveData is LiveData, so it is observed rather than collected. It starts empty until the
    // first value arrives.
    val targetList by autoDeleteViewModel.resultLiveData.observeAsState(emptyList())
    // Starting with an empty list keeps the per-app list hidden until settingsFlow first emits.
    val selectedPeriod by autoDeleteViewModel.settingsFlow.collectAsStateWithLifecycle(initialValue = emptyList())

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // top bar
            CustomTopAppBar(
                title = stringResource(R.string.auto_delete_title),
                onBackClicked = {
                    navController.popBackStack()
                })

            // description
            Text(
                text = stringResource(R.string.auto_delete_description),
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 8.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.bodyMedium
            )
            VerticalSpace(height = 8.dp)

            // turn on/off auto delete option
            val isAutoDeleteOptionEnabled = optionsState?.isActivated ?: false
            // Until the status first emits, optionsState is null, so the row shows disabled with
            // period -1 and hours. The -1 is passed to SelectRowWithEdit as it is.
            val period = optionsState?.period ?: -1
            val unit = optionsState?.unit ?: PeriodUnit.Hours
            // unit.label is a string resource id, resolved here so the row gets display text.
            // Before the first emission this is the Hours label.
            val periodUnit = stringResource(unit.label)
            // The global row passes no editable or onEdit, so it falls back to SelectRowWithEdit's
            // defaults for those. Its callbacks call the global setters, which take no package
            // name.
            SelectRowWithEdit(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 0.dp),
                checked = isAutoDeleteOptionEnabled,
                periodValue = period,
                currentPeriodValue = periodUnit,
                displayedContents = {
                    // weight comes from the enclosing Column
                    Text(
                        text = stringResource(R.string.auto_delete_all),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 8.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                },
                onUpdateCheckStatus = { isChecked ->
                    autoDeleteViewModel.setAutoDeleteEnabled(isChecked)
                }, onUpdatePeriod = { period ->
                    autoDeleteViewModel.setPeriod(period)
                }, onUpdateUnitAsString = {
                    autoDeleteViewModel.setUnit(it)
                }
            )
            // Below, CustomRow gets the addable targets and calls addPack with the chosen package
            // name.
            VerticalSpace(height = 16.dp)

            // app selection options.
            CustomRow(customSpinnerList = targetList) { pack: String ->
                autoDeleteViewModel.addPack(pack)
            }

            // This caption is always shown, even when no app has been added yet.
            Text(
                stringResource(R.string.auto_delete_apps),
                modifier = Modifier
                    .padding(start = 16.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.bodySmall
            )
            // With no per-app entries, the LazyColumn is skipped entirely rather than drawn empty.
            if (selectedPeriod.isNotEmpty()) {
                LazyColumn(modifier = Modifier.padding(top = 8.dp)) {
                    // Keying by appPackName ties each item's remembered state and animateItem's
                    // placement animation to the app, not to its position. Removing the first of
                    // three apps therefore animates that row out instead of shifting the data
                    // under the others. LazyColumn keys must be unique, so two entries with the
                    // same package name would fail.
                    items(items = selectedPeriod, key = { it.appPackName }) { pack ->
                        SelectRowWithEdit(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 8.dp)
                                .animateItem(),
                            editable = true,
                            onEdit = {
                                autoDeleteViewModel.removePack(pack.appPackName)
                            },
                            checked = pack.activated,
                            periodValue = pack.period,
                            currentPeriodValue = stringResource(pack.unit.label),
                            displayedContents = {
                                // weight comes from the enclosing Column
                                Row(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = 8.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // getAppIcon is called again on every recomposition of this
                                    // item, and rememberDrawablePainter wraps whatever Drawable it
                                    // returns. The outline tint colours the icon in a single tone.
                                    Icon(
                                        painter = rememberDrawablePainter(autoDeleteViewModel.getAppIcon(pack.appPackName)),
                                        contentDescription = null,
                                        tint = MaterialTheme.colorScheme.outline
                                    )
                                    HorizontalSpace(width = 8.dp)
                                    // The app name is looked up synchronously during composition,
                                    // once per recomposition of the item.
                                    Text(
                                        text = appUtils.getAppNameByPackageName(pack.appPackName),
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                            },
                            onUpdateCheckStatus = {
                                autoDeleteViewModel.setAutoDeleteForApp(it, pack.appPackName)
                            },
                            onUpdatePeriod = {
                                autoDeleteViewModel.setPeriodForApp(it, pack.appPackName)
                            },
                            onUpdateUnitAsString = {
                                autoDeleteViewModel.setUnitForApp(it, pack.appPackName)
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun PeriodEditText(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    period: String,
    onValueChanged: (String) -> Unit
) {
    // The focus manager is used only to clear focus when the keyboard's Done action fires, which
    // closes the keyboard.
    val focusManager = LocalFocusManager.current
    // The field is controlled: it always shows the caller's period string, and a typed change
    // appears only after the caller updates that string from onValueChanged.
    OutlinedTextField(
        value = period,
        onValueChange = { value ->
            if (value.length < 3) {
                // Only values shorter than 3 characters are forwarded. "12" passes, but typing a
                // third digit gives "123", which is dropped, so the field keeps showing "12". No
                // characters are filtered here; KeyboardType.Number only picks the keyboard
                // layout.
                onValueChanged(value)
            }
        },
        textStyle = TextStyle(
            fontSize = MaterialTheme.typography.bodySmall.fontSize,
            textAlign = TextAlign.Center
        ),
        modifier = modifier
            .height(48.dp)
            .width(56.dp)
            .border(0.5.dp, MaterialTheme.colorScheme.outline),
        enabled = enabled,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = {
            focusManager.clearFocus()
        })
    )
}

/**
 * A text label with an arrow that opens a menu of dataList. A choice is reported as an index into
 * dataList, not as the string.
 */
@Composable
fun MySpinner(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    dataList: List<String>,
    label: String? = null,
    selected: String? = null,
    onClickSpinnerValue: (Int) -> Unit
) {
    // rememberSaveable keeps the open or closed state across configuration changes such as
    // rotation.
    var expanded by rememberSaveable { mutableStateOf(false) }
    Box(
        modifier = modifier
            .wrapContentSize()
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // The click toggles expanded whatever the value of enabled, so a disabled spinner still
        // opens, and enabled acts only on the menu items.
        Row(
            modifier = Modifier.clickable { expanded = !expanded },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The shown text is selected if set, else label, else the first item. With both null,
            // dataList must be non-empty, because dataList[0] is read.
            Text(
                text = selected ?: label ?: dataList[0],
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_drop_down),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            // The menu is placed inside the Row so it anchors to it. Its height stays between 50
            // and 600 dp, so a long list scrolls instead of filling the screen.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.heightIn(min = 50.dp, max = 600.dp)
            ) {
                // The lambda's label hides the label parameter inside this block. indexOf returns
                // the first match, so for ["Hours", "Days"] picking "Days" reports 1, and with
                // duplicate strings the earliest index is reported. The menu closes before the
                // callback runs.
                dataList.forEach { label ->
                    DropdownMenuItem(
                        text = {
                            Text(text = label, style = MaterialTheme.typography.bodyMedium)
                        },
                        onClick = {
                            expanded = false
                            onClickSpinnerValue(dataList.indexOf(label))
                        },
                        enabled = enabled
                    )
                }
            }
        }
    }
}
