/*
 * Builds the nested settings graph. registerSubgraph adds a navigation node keyed by
 * AppDestination.SettingsGraph that uses the shared slide transitions. subgraphRoutes fills the
 * node with destinations whose content comes from SettingsNavGraphComposables. Navigating to
 * SettingsGraph opens SettingsRootRoute first.
 */
package app.navgraphs

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import app.navigation.AppDestination

/**
 * Written as a NavGraphBuilder extension so MainNavigationGraph can call it while building its own
 * graph.
 */
fun NavGraphBuilder.registerSubgraph() {
    // The start destination must be one of the routes registered inside this block.
    // SettingsRootRoute is registered first below.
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

/**
 * These destinations set only content, so they use the transitions declared on the enclosing
 * settings graph.
 */
private fun subgraphRoutes(builder: NavGraphBuilder) {
    with(SettingsNavGraphComposables) {
        builder.composable<AppDestination.SettingsRootRoute>(
            content = this.renderSettingsScreen
        )

        builder.composable<AppDestination.FooterRoute>(
            content = this.renderChatsScreen
        )

        builder.composable<AppDestination.NotificationsRoute>(
            content = this.renderNotificationsScreen
        )

        builder.composable<AppDestination.AboutRoute>(
            content = this.renderAboutScreen
        )

        builder.composable<AppDestination.BackupSettingsRoute>(
            content = this.renderBackupScreen
        )

        builder.composable<AppDestination.PrivacyRoute>(
            content = this.renderPrivacyScreen
        )

        builder.composable<AppDestination.ContactRoute>(
            content = this.renderContactScreen
        )

        builder.composable<AppDestination.ChangeSelectionRoute>(
            content = this.renderChangeSelectionScreen
        )

        builder.composable<AppDestination.ThemeRoute>(
            content = this.renderThemeScreen
        )

        builder.composable<AppDestination.AboutItemRoute>(
            content = this.renderAboutItemDialog
        )

        builder.composable<AppDestination.DialogRoute>(
            content = this.renderAboutFooterDialog
        )
    }
}
