/*
 * Holds one composable content lambda per destination of the main navigation graph, each drawing a
 * screen inside an AnimatedContentScope for a back stack entry. Lambdas that need arguments decode
 * the entry with toRoute into a typed AppDestination class and pass its fields or the whole object
 * on, while the rest ignore the entry. As properties of an object, each lambda is created once and
 * reused every time the graph shows that destination.
 */
package app.navgraphs

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import app.chat.messages.MessagesListScreenTwo
import app.cleanup.ui.DatabaseCleanupScreenUI
import app.flavors.FlavorsFeatures
import app.navigation.AppDestination
import app.notifications.model.ChatOpenMode
import app.settings2.StatusesPreviewSlider
import app.settings2.StatusesScreenUI
import app.fentalor.MediaScreen
import app.fentalor.WhatsMediaPreviewSliderUI
import aboutapp.aboutAppScreenUI
import im.LockedChatsScreenUI
import im.WelcomeScreen
import app.navigation.LocalNavController
import onboarding2.PermissionsPage
import org.koin.compose.koinInject

/**
 * Contenido composable de cada destino del grafo de navegación principal.
 */
object MainNavigationComposableSingletons {
    /**
     * Decodes the entry as ChatRoute and opens its threadId in the message list in the in-app
     * mode, passing the controller read from the LocalNavController composition local.
     */
    val lambda3: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = { navBackStackEntry ->

        val args = navBackStackEntry.toRoute<AppDestination.ChatRoute>()
        val navController = LocalNavController.current
        MessagesListScreenTwo(
            messageId = args.threadId,
            launchingMessagesListMode = ChatOpenMode.InApp,
            navController = navController)
    }

    val lambda4: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = {

        MediaScreen()
    }

    /**
     * Resolves FlavorsFeatures through Koin at composition time and lets it draw the subscription
     * screen, so what appears depends on the injected implementation.
     */
    val lambda5: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = {

        val flavorsFeatures = koinInject<FlavorsFeatures>()
        flavorsFeatures.subscriptionScreenUi()
    }

    /**
     * Opens the permissions page with the fixed string Settings as its only argument.
     */
    val lambda6: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = {

        PermissionsPage("Settings")
    }

    val lambda7: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = {

        chat.tabs.ChatTabScreen()
    }

    val lambda8: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = {

        LockedChatsScreenUI()
    }

    val lambda9: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = {

        WelcomeScreen()
    }

    val lambda10: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = {

        StatusesScreenUI()
    }

    /**
     * Decodes the entry as BackupRoute and passes the whole route object to the preview slider.
     */
    val lambda11: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = {

        val args = it.toRoute<AppDestination.BackupRoute>()
        WhatsMediaPreviewSliderUI(args)
    }

    /**
     * The status tab and the encoded uri are forwarded from the route.
     */
    val lambda12: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = { navBackStackEntry ->

        val args = navBackStackEntry.toRoute<AppDestination.TimeRangeRoute>()
        StatusesPreviewSlider(
            statusTab = args.statusTab,
            encodedUri = args.encodedUri
        )
    }

    val lambda13: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = {

        aboutAppScreenUI()
    }

    /**
     * Decodes the entry as MediaDatesRoute and hands the whole object to the cleanup screen as
     * fullRoute.
     */
    val lambda16: @Composable (
        AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) = {

        val args = it.toRoute<AppDestination.MediaDatesRoute>()
        DatabaseCleanupScreenUI(fullRoute = args)
    }
}
