package app.ui.profile

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color




import app.theme2.ColorSchemeProvider
import app.theme2.UserNamed
import domain.UserRequestedTheme

/**
 * Holds one fixed profile: the display fields for the profile card and the values for a light and
 * a dark scheme. It has no instance fields, so every instance behaves alike.
 */
class SamplePurpleProfile private constructor() : ColorSchemeProvider, UserNamed {
    /**
     * The companion initialises in the order written, so this instance exists before any value
     * below is set. A constructor that read them would see 0; the methods here read them only when
     * called.
     */
    companion object {
        @JvmField val instance = SamplePurpleProfile()

    /**
     * Each value below is converted once during class initialisation. The scheme
     * builders then read it by field name.
     */
    val primary = Color(4288807098)

    val onPrimary = Color(4294967295)

    val primaryContainer = Color(4294956797)

    val onPrimaryContainer = Color(4281729086)

    val inversePrimary = Color(4287837345)

    val secondary = Color(4294967295)

    val onSecondary = Color(4294956797)

    val secondaryContainer = Color(4281729087)

    val onSecondaryContainer = Color(4286924429)

    val tertiary = Color(4294967295)

    val onTertiary = Color(4294956798)

    val tertiaryContainer = Color(4281663551)

    val onTertiaryContainer = Color(4290386458)

    val background = Color(4294957782)

    val onBackground = Color(4294967295)

    val surface = Color(4282449922)

    val onSurface = Color(4294966271)

    val surfaceVariant = Color(4280162845)

    val onSurfaceVariant = Color(4293965040)

    val surfaceTint = Color(4280162845)

    val inverseSurface = Color(4293779432)

    val inverseOnSurface = Color(4283253836)

    val error = Color(4286542972)

    val onError = Color(4294438642)

    val errorContainer = Color(4281544498)

    val onErrorContainer = Color(4294683647)

    val outline = Color(4278190080)

    /**
     * Shares its raw value 4288807098L with primary and onSurfaceMuted. These are separate fields,
     * so editing one leaves the others unchanged.
     */
    val outlineVariant = Color(4288807098)

    val scrim = Color(4291871692)

    val surfaceBright = Color(4278190080)

    val surfaceDim = Color(4294683647)

    val surfaceContainer = Color(4283957349)

    val surfaceContainerHigh = Color(4286316686)

    val surfaceContainerHighest = Color(4294956797)

    val surfaceContainerLow = Color(4294683647)

    val surfaceContainerLowest = Color(4283891813)

    val primaryFixed = Color(4286059911)

    val primaryFixedDim = Color(4294956797)

    val onPrimaryFixed = Color(4294422012)

    val onPrimaryFixedVariant = Color(4283438171)

    val secondaryFixed = Color(4285148787)

    val secondaryFixedDim = Color(4294956798)

    val onSecondaryFixed = Color(4294948011)

    val onSecondaryFixedVariant = Color(4287823882)

    val tertiaryFixed = Color(4285071365)

    val tertiaryFixedDim = Color(4294957782)

    val onTertiaryFixed = Color(4280162845)

    val onTertiaryFixedVariant = Color(4293517540)

    val inverseOnPrimary = Color(4281870388)

    val shadow = Color(4293517540)

    val dividerColor = Color(4283253836)

    val selectionColor = Color(4291871692)

    val rippleColor = Color(4288253334)

    val hoverColor = Color(4280162845)

    val focusColor = Color(4293517540)

    val onSurfaceMuted = Color(4288807098)

    val onSurfaceDisabled = Color(4278190080)

    val surfaceDisabled = Color(4294683647)

    val onBackgroundMuted = Color(4283253836)

    val errorFixed = Color(4278190080)

    val onErrorFixed = Color(4291636710)
    }

    override val userName: String get() {
        return "Jamie Placeholder"
    }

    override fun getFourColours(): List<String> {
        // Builds a fresh four-entry list from a new array on every call and keeps the order
        // written, so callers never share one list.
        return listOf("#cd2de6", "#7d1c8c", "#440f4d", "#2e0a33")
    }

    fun getJoinDate(): String {
        // Returns preformatted display text rather than a date value; toRequestedTheme passes it on
        // unchanged.
        return "Dec 18, 2022, 11:15 AM"
    }

    fun isVerified(): Boolean {
        return false
    }

    override fun toRequestedTheme(): UserRequestedTheme {
        // Reads through the getters so the card always matches what they return. The arguments are
        // positional: name, join date, colours, then the verified flag.
        return UserRequestedTheme(this.userName, getJoinDate(), getFourColours(), isVerified())
    }

    /**
     * Values go to lightColorScheme purely by position, so moving a line hands its value to a
     * different slot; adding or dropping one shifts everything after it.
     */
    private fun lightScheme(): ColorScheme {
        return lightColorScheme(
                primary,
                onPrimary,
                primaryContainer,
                onPrimaryContainer,
                onErrorContainer,
                inversePrimary,
                secondary,
                onSecondary,
                secondaryContainer,
                onSecondaryContainer,
                tertiary,
                onTertiary,
                tertiaryContainer,
                onSurface,
                surfaceVariant,
                onSurfaceVariant,
                surfaceTint,
                inverseSurface,
                inverseOnSurface,
                outlineVariant,
                errorContainer,
                onError,
                onTertiaryContainer,
                onBackground,
                background,
                surface,
                error,
        )
    }

    /**
     * Draws on a set of fields disjoint from lightScheme's, so no field feeds both modes. The same
     * positional rule holds for its 27 values.
     */
    private fun darkScheme(): ColorScheme {
        return darkColorScheme(
                surfaceDim,
                surfaceContainer,
                surfaceContainerHigh,
                surfaceContainerHighest,
                onSurfaceMuted,
                surfaceContainerLow,
                surfaceContainerLowest,
                primaryFixed,
                primaryFixedDim,
                onPrimaryFixed,
                onPrimaryFixedVariant,
                secondaryFixed,
                secondaryFixedDim,
                onTertiaryFixed,
                onTertiaryFixedVariant,
                inverseOnPrimary,
                shadow,
                dividerColor,
                selectionColor,
                surfaceDisabled,
                focusColor,
                hoverColor,
                onSecondaryFixed,
                tertiaryFixed,
                onSecondaryFixedVariant,
                tertiaryFixedDim,
                rippleColor,
        )
    }

    override fun colorScheme(darkTheme: Boolean): ColorScheme {
        // Builds the chosen scheme anew on each call. Nothing is cached, so repeated calls repeat
        // the scheme builder call.
        return if (darkTheme) darkScheme() else lightScheme()
    }
}
