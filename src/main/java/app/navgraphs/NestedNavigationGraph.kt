package app.navgraphs

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import app.navigation.AppDestination

/**
 * Navigating to SettingsGraph opens SettingsRootRoute. These transitions apply to the nested
 * routes, none of which set their own.
 */
fun NavGraphBuilder.registerSubgraph() {
    navigation<AppDestination.SettingsGraph>(
        startDestination = AppDestination.SettingsRootRoute,
        enterTransition = { navEnterTransition() },
        exitTransition = { navExitTransition() },
        popEnterTransition = { navEnterTransition() },
        popExitTransition = { navExitTransition() }
    ) {
        subgraphRoutes(this)
    }
}

private fun subgraphRoutes(builder: NavGraphBuilder) {
    with(SettingsNavGraphComposables.instance) {
        builder.composable<AppDestination.SettingsRootRoute>(
            content = this.getRootScreenLambda()
        )

        builder.composable<AppDestination.FooterRoute>(
            content = this.getFooterLambda()
        )

        builder.composable<AppDestination.NotificationsRoute>(
            content = this.getNotificationsLambda()
        )

        builder.composable<AppDestination.AboutRoute>(
            content = this.getAboutLambda()
        )

        builder.composable<AppDestination.BackupSettingsRoute>(
            content = this.getBackupLambda()
        )

        builder.composable<AppDestination.PrivacyRoute>(
            content = this.getPrivacyLambda()
        )

        builder.composable<AppDestination.ContactRoute>(
            content = this.getContactLambda()
        )

        builder.composable<AppDestination.ChangeSelectionRoute>(
            content = this.getChangeSelectionLambda()
        )

        builder.composable<AppDestination.ThemeRoute>(
            content = this.getThemeLambda()
        )

        builder.composable<AppDestination.AboutItemRoute>(
            content = this.getAboutItemLambda()
        )

        builder.composable<AppDestination.DialogRoute>(
            content = this.getDialogLambda()
        )
    }
}
