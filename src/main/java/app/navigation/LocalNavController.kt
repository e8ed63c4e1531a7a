package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

/**
 * The app's NavHostController, provided around the screens by the activity that hosts them.
 */
val LocalNavController: ProvidableCompositionLocal<NavHostController> =
    staticCompositionLocalOf { error("No NavHostController provided") }

@get:JvmName("localNavControllerLocal")
val localNavController: ProvidableCompositionLocal<NavHostController> get() = LocalNavController

val LocalCurrentNavController: ProvidableCompositionLocal<NavHostController> get() = LocalNavController

/**
 * The same composition local under the names screens read it by.
 */
object NavLocals {
    @get:JvmName("getLocalNavControllerLocal")
    val LocalNavController: ProvidableCompositionLocal<NavHostController> get() = app.navigation.LocalNavController

    fun getLocalNavController(): ProvidableCompositionLocal<NavHostController> = app.navigation.LocalNavController

    fun localNavController(): ProvidableCompositionLocal<NavHostController> = app.navigation.LocalNavController

    val current: NavHostController
        @Composable get() = app.navigation.LocalNavController.current
}
