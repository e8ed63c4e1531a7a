/*
 * Builds the app's main screen. Contents gets the avatar controller from Koin and places
 * ContentsLayout inside the modal navigation drawer, passing on the drawer's padding.
 * ContentsLayout stacks a weighted box holding the navigation graph and any dialogs whose flags
 * are set, then the rating row and, if asked, the avatar. The caller's flags decide what is
 * visible, and this code only reads them.
 */
package app.lanvolia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.calnerex.AskForRatingScrolledRow
import app.di.WeplanDialogUI
import app.flavors.FlavorsFeatures
import app.navdrawer.ui.MyModalNavDrawerUi
import app.navgraphs.MainNavigationGraph
import app.navigation.AppDestination
import autostart.dialog.AutoStartAlertDialogUi
import autostart.dialog.ShowAutoStartDialogUICase
import avatar.AvatarController
import callbacks.RatingRequestCallback
import org.koin.compose.koinInject
import sylelio.RateRequestDialog

@Composable
fun Contents(
    startDestination: AppDestination,
    showAutoStartDialog: ShowAutoStartDialogUICase,
    showRatingRequest: Boolean,
    showWeplanDialog: Boolean,
    showAvatar: Boolean,
    rateRequestDialogCallback: RatingRequestCallback,
    autoStartDialogCallback: RatingRequestCallback,
    onDismissWeplanDialog: () -> Unit,
    onRefuseWeplanDialog: () -> Unit,
    flavorsFeatures: FlavorsFeatures
) {
    // Taken from Koin here rather than passed by the caller, so ContentsLayout receives it as a
    // plain parameter.
    val avatarController: AvatarController = koinInject()

    MyModalNavDrawerUi(
        modifier = Modifier.fillMaxSize(),
    ) { paddingValues ->
        ContentsLayout(
            showAvatar = showAvatar,
            avatarController = avatarController,
            showRatingRequest = showRatingRequest,
            rateRequestDialogCallback = rateRequestDialogCallback,
            showAutoStartDialog = showAutoStartDialog,
            autoStartDialogCallback = autoStartDialogCallback,
            showWeplanDialog = showWeplanDialog,
            onDismissWeplanDialog = onDismissWeplanDialog,
            onRefuseWeplanDialog = onRefuseWeplanDialog,
            startDestination = startDestination,
            paddingValues = paddingValues
        )
    }
}

@Composable
private fun ContentsLayout(
    showAvatar: Boolean,
    avatarController: AvatarController,
    showRatingRequest: Boolean,
    rateRequestDialogCallback: RatingRequestCallback,
    showAutoStartDialog: ShowAutoStartDialogUICase,
    autoStartDialogCallback: RatingRequestCallback,
    showWeplanDialog: Boolean,
    onDismissWeplanDialog: () -> Unit,
    onRefuseWeplanDialog: () -> Unit,
    startDestination: AppDestination,
    paddingValues: PaddingValues
) {
    // The drawer's padding is applied before the background, so the background fills only the
    // padded area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(color = MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // this is where the navigation graph goes
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // The three dialog checks are independent of each other, so several dialogs can be
            // requested at the same time.
            if (showRatingRequest) {
                RateRequestDialog(rateRequestDialogCallback)
            }
            // A single case object drives this dialog, carrying both the visibility flag and the
            // brand shown in it.
            if (showAutoStartDialog.show) {
                AutoStartAlertDialogUi(
                    brand = showAutoStartDialog.brand,
                    callback = autoStartDialogCallback
                )
            }
            if (showWeplanDialog) {
                // Two separate callbacks are passed: a dismiss request goes to
                // onDismissWeplanDialog, while the dialog's onDismiss action goes to
                // onRefuseWeplanDialog.
                WeplanDialogUI(
                    onDismissRequest = onDismissWeplanDialog,
                    onDismiss = onRefuseWeplanDialog,
                )
            }

            // The graph fills the weighted box, which takes all the height left after the rating
            // row and avatar below it are measured.
            MainNavigationGraph(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.colorScheme.background),
                startDestination = startDestination,
            )
        }

        // Sits below the weighted box, so it stays at the bottom of the column whatever screen the
        // graph is showing.
        AskForRatingScrolledRow()

        // Added last and at full width, so when shown it is the bottom-most element of the column.
        if (showAvatar) {
            avatarController.avatarContent(Modifier.fillMaxWidth())
        }
    }

}
