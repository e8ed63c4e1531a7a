/*
 * Maps each settings route to the composable it draws. Every value is a composable lambda with an
 * AnimatedContentScope receiver and a NavBackStackEntry parameter, which is the shape a navigation
 * graph destination expects for its content. None of the lambdas reads the back-stack entry, so no
 * destination here takes route arguments. Each one just calls its screen and holds no state of its
 * own.
 */
package app.navgraphs

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.appearance.ThemeScreen
import app.autodelete.model.SelectionReason
import app.chatselection.ChatAppsScreenUi
import app.permissions.setup.notificationAccessScreenUi
import app.reportproblem.ui.ReportProblemScreen
import app.settings.autodelete.AutoDeleteSettingsScreen
import app.settings.misc.MiscSettingsScreen
import app.wallpaper.ui.WallpaperSelectionUI
import oo.DisplaySettingsScreen
import settings.ui.ChangeSelectionScreen
import settings.ui.MainSettingsScreen
import settings.ui.NotificationCriteriaScreen

// Content of each destination in the settings navigation graph
object SettingsNavGraphComposables {
    /**
     * The function type is spelled out on each value so that every value can be handed straight to
     * a destination as its content; the transition scope receiver goes unused in these bodies.
     */
    val renderSettingsScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        MainSettingsScreen()
    }

    val renderAboutScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        MiscSettingsScreen()
    }

    val renderNotificationsScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        DisplaySettingsScreen()
    }

    val renderChatsScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ChatAppsScreenUi()
    }

    val renderBackupScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        AutoDeleteSettingsScreen()
    }

    val renderPrivacyScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        notificationAccessScreenUi()
    }

    val renderContactScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        NotificationCriteriaScreen()
    }

    /**
     * This is the one destination that passes an argument, and it fixes the SelectionReason here
     * instead of reading it from the back-stack entry.
     */
    val renderChangeSelectionScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ChangeSelectionScreen(SelectionReason.ChangeSelection)
    }

    val renderThemeScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ThemeScreen()
    }

    val renderAboutItemDialog: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        WallpaperSelectionUI()
    }

    val renderAboutFooterDialog: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ReportProblemScreen()
    }
}
