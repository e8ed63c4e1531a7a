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
class SampleTealProfile private constructor() : ColorSchemeProvider, UserNamed {
    /**
     * The companion initialises in the order written, so this instance exists before any value
     * below is set. A constructor that read them would see 0; the methods here read them only when
     * called.
     */
    companion object {
        @JvmField val instance = SampleTealProfile()

    /**
     * Each value below is converted once during class initialisation. The scheme
     * builders then read it by field name.
     */
    val primary = Color(4278216574)

    val onPrimary = Color(4294967295)

    val primaryContainer = Color(4290112511)

    val onPrimaryContainer = Color(4278198056)

    val inversePrimary = Color(4283196010)

    val secondary = Color(4294967295)

    val onSecondary = Color(4291815152)

    val secondaryContainer = Color(4278656550)

    val onSecondaryContainer = Color(4284046462)

    val tertiary = Color(4294967295)

    val onTertiary = Color(4292927743)

    val tertiaryContainer = Color(4279638327)

    val onTertiaryContainer = Color(4290386458)

    val background = Color(4294957782)

    val onBackground = Color(4294967295)

    val surface = Color(4282449922)

    val onSurface = Color(4294704382)

    val surfaceVariant = Color(4279835677)

    val onSurfaceVariant = Color(4292270818)

    val surfaceTint = Color(4279835677)

    val inverseSurface = Color(4292601064)

    val inverseOnSurface = Color(4282402892)

    val error = Color(4285560956)

    val onError = Color(4293915122)

    val errorContainer = Color(4281217330)

    val onErrorContainer = Color(4282701567)

    val outline = Color(4278190080)

    /**
     * Shares its raw value 4278216574L with primary and onSurfaceMuted. These are separate fields,
     * so editing one leaves the others unchanged.
     */
    val outlineVariant = Color(4278216574)

    val scrim = Color(4290758860)

    val surfaceBright = Color(4278190080)

    val surfaceDim = Color(4282701567)

    val surfaceContainer = Color(4278203715)

    val surfaceContainerHigh = Color(4278210144)

    val surfaceContainerHighest = Color(4290112511)

    val surfaceContainerLow = Color(4289972948)

    val surfaceContainerLowest = Color(4280103739)

    val primaryFixed = Color(4281616978)

    val primaryFixedDim = Color(4291815152)

    val onPrimaryFixed = Color(4290954219)

    val onPrimaryFixedVariant = Color(4281019981)

    val secondaryFixed = Color(4282532965)

    val secondaryFixedDim = Color(4292927743)

    val onSecondaryFixed = Color(4294948011)

    val onSecondaryFixedVariant = Color(4287823882)

    val tertiaryFixed = Color(4285071365)

    val tertiaryFixedDim = Color(4294957782)

    val onTertiaryFixed = Color(4279835677)

    val onTertiaryFixedVariant = Color(4292994020)

    val inverseOnPrimary = Color(4280955960)

    val shadow = Color(4292994020)

    val dividerColor = Color(4282402892)

    val selectionColor = Color(4290758860)

    val rippleColor = Color(4287206038)

    val hoverColor = Color(4279835677)

    val focusColor = Color(4292994020)

    val onSurfaceMuted = Color(4278216574)

    val onSurfaceDisabled = Color(4278190080)

    val surfaceDisabled = Color(4282701567)

    val onBackgroundMuted = Color(4282402892)

    val errorFixed = Color(4278190080)

    val onErrorFixed = Color(4278959846)
    }

    override val userName: String get() {
        return "Robin Placeholder"
    }

    override fun getFourColours(): List<String> {
        // Builds a fresh four-entry list from a new array on every call and keeps the order
        // written, so callers never share one list.
        return listOf("#0bbee6", "#07748c", "#043f4d", "#032a33")
    }

    fun getJoinDate(): String {
        // Returns preformatted display text rather than a date value; toRequestedTheme passes it on
        // unchanged.
        return "Dec 21, 2022, 2:38 AM"
    }

    fun isVerified(): Boolean {
        return true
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
