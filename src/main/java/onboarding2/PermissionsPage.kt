/*
 * Shows the permissions the view model lists and lets the user request each one. Tapping a row
 * records its type as the current permission, which turns that row's checkbox into a spinner. It
 * then opens a different flow per type: the notification-access settings screen, the notification
 * permission helper, or a battery-optimization instruction dialog that can open system settings.
 * The activity-result and multiple-permission launchers both call refreshPermissions when they
 * return, so the rows come from the view model's re-read state. The from argument picks the header
 * layout, and pageVisible fades in a looping check-mark animation under the list.
 */
package onboarding2

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.R
import app.dialogs.batteryOptimizationInstructionsDialog
import callbacks.RatingRequestCallback
import app.batteryopt.BatteryOptimizationUtils
import app.navigation.LocalNavController
import app.permission.NotificationAccessChecker
import app.permission.NotificationPermissionHelper
import permissions.rememberMultiplePermissionsLauncher
import app.ui.commons.CustomTopAppBar
import app.ui.commons.FirebaseTrackScreen
import app.ui.commons.VerticalSpace
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import onboarding.PermissionPageItem
import onboarding.PermissionType
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun PermissionsPage(from:String){
    // The screen name includes from, so each entry point is tracked under its own name.
    FirebaseTrackScreen(screenName = "Permission page from $from")
    val scope = rememberCoroutineScope()
    // The view model is scoped to the current ViewModelStoreOwner. If none is provided, the page
    // fails at once rather than creating an unscoped instance.
    val viewModel = koinViewModel<PermissionsViewModel>(viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"))

    val notificationPermissionHelper = koinInject<NotificationPermissionHelper>()
    val navController = LocalNavController.current
    // All three flows are collected with collectAsStateWithLifecycle, so collection pauses while
    // the lifecycle is below STARTED and resumes when it returns.
    val permissionItems = viewModel.permissionItems.collectAsStateWithLifecycle()
    val currentPermission = viewModel.currentPermission.collectAsStateWithLifecycle()
    val pageVisible = viewModel.pageVisible.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // One launcher serves the notification-access settings, the battery-optimization settings, and
    // the helper. It ignores the result code and always re-reads permissions, because the user may
    // change access in settings whatever the activity returns.
    val activityResultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()){
        viewModel.refreshPermissions()
    }
    val multiplePermissionsLauncher = rememberMultiplePermissionsLauncher {
        viewModel.refreshPermissions()
    }

    // Dialog visibility is kept with remember, not in the view model, so it resets to hidden
    // whenever this composition is recreated.
    val batteryOptimizationSheetVisible = remember { mutableStateOf(false) }
    Surface(modifier = Modifier.fillMaxSize()) {
        if(batteryOptimizationSheetVisible.value){
            batteryOptimizationInstructionsDialog(
                callback = object : RatingRequestCallback{
                    // The sheet is hidden before settings are launched, so it is not shown again
                    // on return. The current permission is left set here, so the row keeps its
                    // spinner while settings are open.
                    override fun onGoToSettings() {
                        batteryOptimizationSheetVisible.value = false
                        BatteryOptimizationUtils.launchBatteryOptimizationSettings(
                            context,
                            activityResultLauncher
                        )
                    }

                    // Dismissing without going to settings clears the current permission, which
                    // turns the battery row's spinner back into a checkbox.
                    override fun onDismiss() {
                        batteryOptimizationSheetVisible.value = false
                        viewModel.setCurrentPermission(null)
                    }
                }
            )
        }

        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // This is an exact string match. Any other value, including an empty one, gets the
            // centered onboarding header instead of the app bar with back navigation.
            if(from == "Settings") {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    CustomTopAppBar(
                        title = stringResource(R.string.permission_settings_heading_text),
                        onBackClick = {
                            navController.popBackStack()
                        }
                    )

                    Text(
                        text = stringResource(R.string.permission_settings_info_text),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 16.dp),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }else {
                VerticalSpace(height = 64.dp)
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.permission_settings_heading_text),
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall
                    )
                    Text(
                        text = stringResource(R.string.permission_settings_info_text),
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.primary,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )

                }
                VerticalSpace(height = 64.dp)
            }


            LazyColumn(
                contentPadding = PaddingValues(24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // Every item shares the null content type, and no key is given, so rows are
                // identified by their position in permissionItems.
                items(permissionItems.value, contentType = { null }) { item ->
                    PermissionItemUI(
                        modifier = Modifier.fillMaxWidth(),
                        item = item,
                        checked = item.type == currentPermission.value,
                        onClick = {
                            viewModel.setCurrentPermission(item.type)
                            when (item.type) {
                                // The current permission was set just before this launch, so the
                                // row shows progress while the notification-access settings screen
                                // is open.
                                PermissionType.NLS -> {
                                    activityResultLauncher.launch(
                                        NotificationAccessChecker.createSettingsIntent()
                                    )
                                }

                                // The helper receives the scope and both launchers and chooses how
                                // to request the permission. Either launcher's callback refreshes
                                // the list.
                                PermissionType.PostNotification -> {
                                    notificationPermissionHelper.requestPermission(
                                        scope,
                                        activityResultLauncher,
                                        multiplePermissionsLauncher
                                    )
                                }

                                // This only opens the instruction dialog. Settings are launched
                                // later, from onGoToSettings.
                                PermissionType.BatteryOptimization -> {
                                    batteryOptimizationSheetVisible.value = true
                                }
                            }
                        }
                    )
                }
            }
            // When pageVisible is false the content renders nothing, so once the fade ends the
            // check mark's space collapses.
            Crossfade(
                targetState = pageVisible.value,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                label = ""
            ) { visible ->
                if (visible) {
                    // The 32dp top padding separates the animation from the last list row.
                    AnimatedCheckMark(
                        modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 32.dp)
                    )
                }
            }
        }
    }
}

@Composable
fun AnimatedCheckMark(
    modifier: Modifier = Modifier
) {
    // The composition loads from the raw resource and is null until ready. LottieAnimation draws
    // nothing until it is available.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.check_animation)
    )
    // Tints the whole animation with the theme's primary color
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            LottieProperty.COLOR_FILTER,
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                MaterialTheme.colorScheme.primary.toArgb(),
                BlendModeCompat.SRC_ATOP
            ),
            "**"
        )
    )
    // A speed of 0.7 plays the animation slower than authored. Int.MAX_VALUE iterations make it
    // loop for as long as it stays composed.
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        speed = 0.7f,
        iterations = Int.MAX_VALUE,
        dynamicProperties = dynamicProperties
    )
}

/**
 * Draws one permission row and relies on two separate flags. item.isChecked means the permission
 * is already satisfied, and checked means this item is the current permission being requested. For
 * example, a granted item shows a filled checkbox and ignores taps, while the item being requested
 * shows a spinner.
 */
@Composable
private fun PermissionItemUI(
    modifier: Modifier = Modifier,
    item: PermissionPageItem, checked: Boolean, onClick: () -> Unit,
){
    // A satisfied row gets no clickable modifier, so tapping anywhere on it does nothing.
    Row(
        modifier = modifier.then(if(item.isChecked) Modifier else Modifier.clickable(
            onClick = { onClick() }
        )),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The weight gives the text all the width left after the checkbox or spinner takes its
        // natural size.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f)
        ){
            Text(
                text = item.title.asString(),
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            // The subtitle is drawn at 70% opacity so it reads as secondary to the title.
            Text(
                modifier = Modifier.fillMaxWidth().alpha(.7f),
                text = item.subTitle.asString(),
                style = MaterialTheme.typography.bodySmall
            )
        }
        // While this permission is being requested a progress indicator replaces the checkbox
        Crossfade(
            targetState = checked,
            label = ""
        ) { inProgress ->
            if (inProgress) {
                // The checkbox row is at least 48dp tall with a 24dp circle centered in it. A 12dp
                // top pad puts this 24dp spinner in the same place: (48 − 24) / 2 = 12.
                CircularProgressIndicator(
                    modifier = Modifier.padding(top = 12.dp).size(24.dp),
                    strokeWidth = 2.dp
                )
            } else {
                // The checkbox repeats the row's guard, so a satisfied item ignores taps here too.
                RoundedCornerCheckbox(
                    checked = item.isChecked,
                    onClick = { if (!item.isChecked) onClick() }
                )
            }
        }
    }
}

/**
 * A stateless round checkbox whose checked state comes from the caller. The toggleable modifier
 * exposes that state with the Checkbox role, but its onValueChange discards the new value. The
 * action is whatever onClick the caller passes.
 */
@Composable
fun RoundedCornerCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    size: Float = 24f,
    checkedColor: Color = MaterialTheme.colorScheme.primary,
    uncheckedColor: Color = MaterialTheme.colorScheme.onSurface,
    onClick: () -> Unit
) {
    // The fill animates between the two colors whenever checked changes, instead of switching at
    // once.
    val backgroundColor by animateColorAsState(
        targetValue = if (checked) checkedColor else uncheckedColor,
        label = ""
    )

    // The 48dp minimum height enlarges the touch area around the circle. The size parameter is a
    // Float, converted to dp for the circle only.
    Row(
        modifier = modifier
            .heightIn(min = 48.dp)
            .toggleable(
                value = checked,
                enabled = true,
                role = Role.Checkbox,
                onValueChange = {}
            )
            .clickable(
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The border is always drawn in checkedColor, so an unchecked circle still has that
        // outline around its uncheckedColor fill.
        Box(
            modifier = Modifier
                .size(size.dp)
                .background(
                    color = backgroundColor,
                    shape = CircleShape
                )
                .border(1.5.dp, checkedColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The check icon animates in and out as checked changes. When unchecked, the box shows
            // only the circle.
            AnimatedContent(
                targetState = checked,
                label = ""
            ) { isChecked ->
                if (isChecked) {
                    // The icon is tinted with uncheckedColor to contrast with the checkedColor
                    // fill. It is fixed at 24dp, whatever the size argument.
                    Icon(
                        painter = painterResource(R.drawable.ic_check),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = uncheckedColor
                    )
                }
            }
        }
    }
}
