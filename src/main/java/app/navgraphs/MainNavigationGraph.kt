/*
 * Hosts the app's main navigation. MainNavigationGraph reads the shared NavController from
 * NavLocals and builds a NavHost that starts at the caller's destination. It hands route
 * registration to registerRoutes, which binds each AppDestination type to a content lambda from
 * MainNavigationComposableSingletons and adds the settings subgraph through registerSubgraph.
 * Screen changes use one pair of horizontal slides, held in private top-level values and exposed
 * by navEnterTransition and navExitTransition, so the nested graph gets the same instances. A
 * one-shot effect may move the user to the settings graph two seconds after the host first
 * composes.
 */
package app.navgraphs

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import mediafilter.MediaTimeRangeFilter
import app.media.MediaType
import app.navigation.AppDestination
import app.navigation.NavArgTypes
import mediafilter.SortingCriteria
import statuses.data.StatusesTab
import app.util.CommonUtils
import app.navigation.NavLocals
import kotlinx.coroutines.delay
import kotlin.reflect.typeOf

/**
 * Slides in from the right because the initial offset is the full width: on a 1080-pixel-wide
 * container the screen starts at x = 1080 and reaches 0 over 300 ms.
 */
private val enterTransition =
    slideInHorizontally(initialOffsetX = { it }, animationSpec = tween(300))
/**
 * Slides out to the left by the full width, mirroring the enter slide so the outgoing and incoming
 * screens move together.
 */
private val exitTransition =
    slideOutHorizontally(targetOffsetX = { -it }, animationSpec = tween(300))

internal fun navEnterTransition(): EnterTransition = enterTransition

internal fun navExitTransition(): ExitTransition = exitTransition

@Composable
fun MainNavigationGraph(modifier: Modifier = Modifier, startDestination: AppDestination) {
    val navController = NavLocals.LocalNavController.current

    // Keyed on Unit, so the effect launches once when the host enters composition and
    // recompositions do not restart it; it is cancelled if the host leaves before the delay ends.
    LaunchedEffect(Unit) {
        // After two seconds, open the settings graph if CommonUtils reports it active
        delay(2000)

        if (!CommonUtils.isActive()) return@LaunchedEffect
        // launchSingleTop stops a second copy being stacked if this destination is already on top.
        // Navigating to the graph shows its start destination, SettingsRootRoute.
        navController.navigate(AppDestination.SettingsGraph) {
            launchSingleTop = true
        }
    }

    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        enterTransition = {
            navEnterTransition()
        },
        exitTransition = {
            navExitTransition()
        },
        popEnterTransition = {
            navEnterTransition()
        },
        popExitTransition = {
            navExitTransition()
        },
        builder = {
            registerRoutes(this)
        }
    )
}

/**
 * Registers the top-level routes on the host's graph, with the singleton object in scope through
 * with so its content lambdas can be referenced.
 */
private fun registerRoutes(builder: NavGraphBuilder) {
    with(MainNavigationComposableSingletons) {
        builder.composable<AppDestination.MediaDatesRoute>(
            content = this.lambda16
        )

        builder.composable<AppDestination.HomeRoute>(
            content = this.lambda7
        )

        // Transitions set on a route take precedence over the NavHost defaults, though these
        // return the same shared animations.
        builder.composable<AppDestination.ChatRoute>(
            enterTransition = { navEnterTransition() },
            exitTransition = { navExitTransition() },
            popEnterTransition = { navEnterTransition() },
            popExitTransition = { navExitTransition() },
            content = this.lambda3
        )

        builder.composable<AppDestination.OnboardingRoute>(
            content = this.lambda4
        )

        builder.composable<AppDestination.SplashRoute>(
            content = this.lambda5
        )

        builder.registerSubgraph()

        builder.composable<AppDestination.PermissionsRoute>(
            content = this.lambda6
        )

        builder.composable<AppDestination.ProfileRoute>(
            content = this.lambda8
        )

        builder.composable<AppDestination.SettingsRoute>(
            content = this.lambda10
        )

        builder.composable<AppDestination.LoadingRoute>(
            content = this.lambda13
        )

        builder.composable<AppDestination.WelcomeRoute>(
            content = this.lambda9
        )

        // The library has no built-in NavType for these custom field types, so each must be mapped
        // for the route to be encoded. Registration fails without these entries.
        builder.composable<AppDestination.BackupRoute>(
            typeMap = mapOf(
                typeOf<SortingCriteria>() to NavArgTypes.sortingCriteria,
                typeOf<MediaType>() to NavArgTypes.mediaType,
                typeOf<MediaTimeRangeFilter>() to NavArgTypes.timeRangeFilter
            ),
            enterTransition = { enterTransition },
            exitTransition = { exitTransition },
            popEnterTransition = { enterTransition },
            popExitTransition = { exitTransition },
            content = this.lambda11
        )

        // StatusesTab gets the same treatment as the custom types of the route above.
        builder.composable<AppDestination.TimeRangeRoute>(
            typeMap = mapOf(
                typeOf<StatusesTab>() to NavArgTypes.statusesTab
            ),
            enterTransition = { enterTransition },
            exitTransition = { exitTransition },
            popEnterTransition = { enterTransition },
            popExitTransition = { exitTransition },
            content = this.lambda12
        )
    }
}
