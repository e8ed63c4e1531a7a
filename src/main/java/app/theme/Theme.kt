/*
 * Builds the app's Material 3 color scheme from stored theme preferences and applies it, with
 * matching system bar colors, to composable content. AppTheme collects the preference state from
 * an injected ThemeDataStore and hands it to resolveColorScheme. That function tries dynamic
 * colors first, then a named predefined theme, then a custom catalog theme, and finally the
 * built-in light or dark scheme. The status and navigation bars are colored with the chosen
 * scheme's background. getThemePrimaryColor separately maps a predefined theme to one accent color
 * for the system's dark mode, and lightColors and darkColors serve as the shared fallbacks.
 */
package app.theme

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.appearance.ThemeDataStore
import domain.AppThemeUiState
import domain.PredefinedTheme
import app.theme2.GreenPalette
import app.theme2.RedPalette
import app.theme2.RosePalette
import app.theme2.TealPalette
import app.theme2.VioletPalette
import app.systembars.SystemBarArea
import app.systembars.findWindow
import app.systembars.rememberSystemBarsController
import app.themes.ThemeCatalog
import app.util.AppUtils.isSOrHigher
import org.koin.compose.koinInject

/**
 * Fallback light scheme, built from positional arguments in lightColorScheme's parameter order, so
 * reordering them would assign colors to the wrong roles.
 */
val lightColors =
    lightColorScheme(
        lightPrimary,
        lightOnPrimary,
        lightPrimaryContainer,
        lightOnPrimaryContainer,
        lightInversePrimary,
        lightSecondary,
        lightOnSecondary,
        lightSecondaryContainer,
        lightOnSecondaryContainer,
        lightTertiary,
        lightOnTertiary,
        lightTertiaryContainer,
        lightOnTertiaryContainer,
        lightBackground,
        lightOnBackground,
        lightSurface,
        lightOnSurface,
        lightSurfaceVariant,
        lightOnSurfaceVariant,
        lightSurfaceTint,
        lightInverseSurface,
        lightInverseOnSurface,
        lightError,
        lightOnError,
        lightErrorContainer,
        lightOnErrorContainer,
        lightOutline,
    )

/**
 * Fallback dark scheme with the same positional order as darkColorScheme's parameters.
 */
val darkColors =
    darkColorScheme(
        darkPrimary,
        darkOnPrimary,
        darkPrimaryContainer,
        darkOnPrimaryContainer,
        darkInversePrimary,
        darkSecondary,
        darkOnSecondary,
        darkSecondaryContainer,
        darkOnSecondaryContainer,
        darkTertiary,
        darkOnTertiary,
        darkTertiaryContainer,
        darkOnTertiaryContainer,
        darkBackground,
        darkOnBackground,
        darkSurface,
        darkOnSurface,
        darkSurfaceVariant,
        darkOnSurfaceVariant,
        darkSurfaceTint,
        darkInverseSurface,
        darkInverseOnSurface,
        darkError,
        darkOnError,
        darkErrorContainer,
        darkOnErrorContainer,
        darkOutline,
    )

/**
 * App theme. Uses themeDataStore for theme preferences.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val view = LocalView.current
    // The view's context is unwrapped until an Activity is found (null outside one).
    val window = view.context.findWindow()
    val themeDataStore = koinInject<ThemeDataStore>()
    // Holds a default AppThemeUiState until the store's flow first emits, and collection pauses
    // while the lifecycle is below its active state.
    val themeState = themeDataStore.finalState.collectAsStateWithLifecycle(AppThemeUiState())

    fun getUnwrappedSettings(): AppThemeUiState = themeState.value

    // Keyed on darkTheme and the current settings value, so the scheme is rebuilt only when the
    // mode or the preferences change. Reading themeState.value here also makes this composable
    // recompose on each new emission.
    val colorScheme =
        remember(darkTheme, getUnwrappedSettings()) {
            resolveColorScheme(darkTheme, { getUnwrappedSettings() }, context)
        }

    val systemBarsController = rememberSystemBarsController(window)
    // Bar colors follow only the scheme background, so changes to other scheme roles do not
    // restart the effect below.
    val systemBarColor = remember(colorScheme) { colorScheme.background }
    // Restarts whenever the background color changes and applies it to both the status and
    // navigation bar areas.
    LaunchedEffect(systemBarColor) {
        systemBarsController.applyBarColors(
            systemBarColor,
            SystemBarArea.Status,
            SystemBarArea.Navigation
        )
    }
    LaunchedEffect(colorScheme) {
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content,
    )
}

/**
 * Each call to settings reads the current state again. For example, with isUseDynamicColors true
 * on a device below S, the first branch is skipped and resolution falls through to the theme name.
 */
fun resolveColorScheme(
    darkTheme: Boolean,
    settings: () -> AppThemeUiState,
    context: Context,
): ColorScheme {
    return when {
        // Dynamic color schemes come from the device wallpaper and require Android 12 (S), hence
        // the version check.
        settings().isUseDynamicColors && isSOrHigher() -> {
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        else -> {
            // A null theme name exits the whole function early through return run, so the custom
            // and default schemes below never reach the when on model.
            val model =
                settings().currentThemeModelName ?: return run {
                    // Custom themes requested by name and colours
                    val customUserName = settings().currentRequestedThemeUserName
                    val customColors = settings().currentRequestedThemeFourColors
                    if (customUserName != null && customColors != null) {
                        // A custom theme needs both a user name and its colors. If the catalog has
                        // no matching entry, the default scheme for the current mode is used.
                        ThemeCatalog.findByUserNameAndColours(customUserName, customColors)?.colorScheme(darkTheme)
                            ?: if (!darkTheme) lightColors else darkColors
                    } else {
                        // Default theme
                        if (!darkTheme) lightColors else darkColors
                    }
                }
            // This when is used as a value, so it must cover every PredefinedTheme case, and any
            // new theme needs its own branch.
            when (model) {
                PredefinedTheme.Default -> if (!darkTheme) lightColors else darkColors
                PredefinedTheme.AppRose -> RosePalette.colorScheme(darkTheme)
                PredefinedTheme.AppGreen -> GreenPalette.colorScheme(darkTheme)
                PredefinedTheme.AppRed -> RedPalette.colorScheme(darkTheme)
                PredefinedTheme.AppTeal -> TealPalette.colorScheme(darkTheme)
                PredefinedTheme.AppViolet -> VioletPalette.colorScheme(darkTheme)
                // The fixed light and dark themes ignore darkTheme and keep their mode whatever
                // the system or caller asks for.
                PredefinedTheme.DefaultLight -> lightColors
                PredefinedTheme.DefaultDark -> darkColors
            }
        }
    }
}

/**
 * Reads the system dark mode directly rather than AppTheme's darkTheme parameter. Palette themes
 * return their accent color, not their scheme's primary, so the two can differ.
 */
@Composable
fun getThemePrimaryColor(themeName: domain.PredefinedTheme): Color =
    when (themeName) {
        domain.PredefinedTheme.Default -> {
            if (androidx.compose.foundation.isSystemInDarkTheme()) darkColors.primary else lightColors.primary
        }
        domain.PredefinedTheme.AppRose -> RosePalette.accentColor(androidx.compose.foundation.isSystemInDarkTheme())
        domain.PredefinedTheme.AppGreen -> GreenPalette.accentColor(androidx.compose.foundation.isSystemInDarkTheme())
        domain.PredefinedTheme.AppRed -> RedPalette.accentColor(androidx.compose.foundation.isSystemInDarkTheme())
        domain.PredefinedTheme.AppTeal -> TealPalette.accentColor(androidx.compose.foundation.isSystemInDarkTheme())
        domain.PredefinedTheme.AppViolet -> VioletPalette.accentColor(androidx.compose.foundation.isSystemInDarkTheme())
        domain.PredefinedTheme.DefaultLight -> lightColors.primary
        domain.PredefinedTheme.DefaultDark -> darkColors.primary
    }
