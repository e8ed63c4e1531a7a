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
class SampleMagentaProfile private constructor() : ColorSchemeProvider, UserNamed {
    /**
     * The companion initialises in the order written, so this instance exists before any value
     * below is set. A constructor that read them would see 0; the methods here read them only when
     * called.
     */
    companion object {
        @JvmField val instance = SampleMagentaProfile()

    /**
     * Each value below is converted once during class initialisation. The scheme
     * builders then read it by field name.
     */
    val primary = Color(4289527963)

    val onPrimary = Color(4294967295)

    val primaryContainer = Color(4294957040)

    val onPrimaryContainer = Color(4281991219)

    val inversePrimary = Color(4288882322)

    val secondary = Color(4294967295)

    val onSecondary = Color(4294957041)

    val secondaryContainer = Color(4281991219)

    val onSecondaryContainer = Color(4287513216)

    val tertiary = Color(4294967295)

    val onTertiary = Color(4294957041)

    val tertiaryContainer = Color(4281925683)

    val onTertiaryContainer = Color(4290386458)

    val background = Color(4294957782)

    val onBackground = Color(4294967295)

    val surface = Color(4282449922)

    val onSurface = Color(4294966271)

    val surfaceVariant = Color(4280228381)

    val onSurfaceVariant = Color(4291803087)

    val surfaceTint = Color(4280228381)

    val inverseSurface = Color(4293910246)

    val inverseOnSurface = Color(4283384906)

    val error = Color(4286608251)

    val onError = Color(4294504178)

    val errorContainer = Color(4281610034)

    val onErrorContainer = Color(4294946024)

    val outline = Color(4278190080)

    /**
     * Shares its raw value 4289527963L with primary and onSurfaceMuted. These are separate fields,
     * so editing one leaves the others unchanged.
     */
    val outlineVariant = Color(4289527963)

    val scrim = Color(4292002506)

    val surfaceBright = Color(4278190080)

    val surfaceDim = Color(4294946024)

    val surfaceContainer = Color(4284350547)

    val surfaceContainerHigh = Color(4286840950)

    val surfaceContainerHighest = Color(4294957040)

    val surfaceContainerLow = Color(4294946025)

    val surfaceContainerLowest = Color(4284285012)

    val primaryFixed = Color(4286840951)

    val primaryFixedDim = Color(4294957041)

    val onPrimaryFixed = Color(4294946025)

    val onPrimaryFixedVariant = Color(4283896142)

    val secondaryFixed = Color(4285672038)

    val secondaryFixedDim = Color(4294957041)

    val onSecondaryFixed = Color(4294948011)

    val onSecondaryFixedVariant = Color(4287823882)

    val tertiaryFixed = Color(4285071365)

    val tertiaryFixedDim = Color(4294957782)

    val onTertiaryFixed = Color(4280228381)

    val onTertiaryFixedVariant = Color(4293583075)

    val inverseOnPrimary = Color(4281871668)

    val shadow = Color(4293583075)

    val dividerColor = Color(4283384906)

    val selectionColor = Color(4292002506)

    val rippleColor = Color(4288384404)

    val hoverColor = Color(4280228381)

    val focusColor = Color(4293583075)

    val onSurfaceMuted = Color(4289527963)

    val onSurfaceDisabled = Color(4278190080)

    val surfaceDisabled = Color(4294946024)

    val onBackgroundMuted = Color(4283384906)

    val errorFixed = Color(4278190080)

    val onErrorFixed = Color(4293267150)
    }

    override val userName: String get() {
        return "Robin Placeholder"
    }

    override fun getFourColours(): List<String> {
        // Builds a fresh four-entry list from a new array on every call and keeps the order
        // written, so callers never share one list.
        return listOf("#e60ece", "#8c087e", "#4d0545", "#33032e")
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
