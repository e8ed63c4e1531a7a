/*
 * Route types for type-safe navigation: objects stand for screens without arguments, and data
 * classes carry arguments that kotlinx.serialization encodes into the route, so every argument
 * type must itself be serializable. The companion maps the names screens navigate by onto
 * registered routes. fromRoute tests a NavDestination against four route classes with hasRoute,
 * which matches by class alone, so any argument values count.
 */
package app.navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import app.media.MediaType
import kotlinx.serialization.Serializable
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria
import statuses.data.StatusesTab

/**
 * Type-safe routes of the navigation graphs (app/navgraphs) and the targets screens navigate to.
 */
@Serializable
sealed class AppDestination {
    // Main graph
    @Serializable data object HomeRoute : AppDestination()
    /**
     * MessageNavigator passes a message id here from both openChat and openMessage, so one route
     * serves both.
     */
    @Serializable data class ChatRoute(val threadId: String) : AppDestination()
    @Serializable data object OnboardingRoute : AppDestination()
    @Serializable data object SplashRoute : AppDestination()
    /**
     * PermissionsRoute and WelcomeRoute, with BackupRoute and TimeRangeRoute, are the classes
     * fromRoute matches.
     */
    @Serializable data object PermissionsRoute : AppDestination()
    @Serializable data object ProfileRoute : AppDestination()
    @Serializable data object SettingsRoute : AppDestination()
    @Serializable data object LoadingRoute : AppDestination()
    @Serializable data object WelcomeRoute : AppDestination()
    @Serializable data class MediaDatesRoute(val id: String, val from: String) : AppDestination()

    /** Opens the media preview at the item with content uri [routeId], found near page [offset]. */
    @Serializable
    data class BackupRoute(
        val routeId: String,
        val offset: Int,
        val whatsType: MediaType,
        val mediaTimeRangeFilter: MediaTimeRangeFilter,
        val sortingCriteria: SortingCriteria
    ) : AppDestination()

    @Serializable data class TimeRangeRoute(val statusTab: StatusesTab, val encodedUri: String) : AppDestination()

    // Settings graph
    @Serializable data object SettingsGraph : AppDestination()
    @Serializable data object SettingsRootRoute : AppDestination()
    @Serializable data object FooterRoute : AppDestination()
    @Serializable data object NotificationsRoute : AppDestination()
    @Serializable data object AboutRoute : AppDestination()
    @Serializable data object BackupSettingsRoute : AppDestination()
    @Serializable data object PrivacyRoute : AppDestination()
    @Serializable data object ContactRoute : AppDestination()
    @Serializable data object ChangeSelectionRoute : AppDestination()
    @Serializable data object ThemeRoute : AppDestination()
    @Serializable data object AboutItemRoute : AppDestination()
    @Serializable data object DialogRoute : AppDestination()

    // Targets screens navigate to or compare with
    @Serializable data object DataPolicy : AppDestination()
    /**
     * Granted and Denied carry no arguments, so each is one shared object and compares equal
     * wherever it is used.
     */
    @Serializable data object Granted : AppDestination()
    @Serializable data object Denied : AppDestination()
    /**
     * MainRoute, ListRoute and DetailRoute have no arguments, so comparing a route with them is an
     * equality check on the type.
     */
    @Serializable data object MainRoute : AppDestination()
    @Serializable data object ListRoute : AppDestination()
    @Serializable data object DetailRoute : AppDestination()

    /**
     * Each alias is a getter that returns an existing route object, so navigating by an alias
     * reaches the same destination as the route itself; aliases can share a route, as Home and
     * DatabaseCleanup both give HomeRoute.
     */
    companion object {
        // Targets screens navigate to, each the registered route that shows that screen.
        val Home: AppDestination get() = HomeRoute
        val Setup: AppDestination get() = PrivacyRoute
        val Themes: AppDestination get() = ThemeRoute
        val Wallpaper: AppDestination get() = AboutItemRoute
        val AutoDeleteSettings: AppDestination get() = BackupSettingsRoute
        val ReceivedMessageNotificationSettings: AppDestination get() = ContactRoute
        val ChangeChatAppSelection: AppDestination get() = ChangeSelectionRoute
        val DatabaseCleanup: AppDestination get() = HomeRoute
        val TopBarActionTarget: AppDestination get() = OnboardingRoute
        /**
         * This is the same route as Wallpaper, so a hasRoute check cannot tell which alias led
         * there.
         */
        val TopBarSingleTopTarget: AppDestination get() = AboutItemRoute

        /** True when [destination] is a full-screen route that shows no banner ad. */
        fun fromRoute(destination: NavDestination): Boolean =
            destination.hasRoute(BackupRoute::class) ||
                destination.hasRoute(TimeRangeRoute::class) ||
                destination.hasRoute(PermissionsRoute::class) ||
                destination.hasRoute(WelcomeRoute::class)
    }
}
