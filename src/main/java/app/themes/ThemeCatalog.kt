/*
 * Holds seven colour themes, plus their UserRequestedTheme forms, each list built once on first
 * access through lazy delegates. It finds a theme by user name plus its set of four colours. Both
 * sides are sorted before comparing, so colour order never matters. findByUserNameAndColours
 * searches the themes themselves and casts the hit to ColorSchemeProvider, while
 * findByNameAndColours searches the mapped names.
 */
package app.themes

import app.theme2.ColorSchemeProvider
import app.theme2.UserNamed
import app.ui.profile.BrownThemeSource
import app.ui.profile.GrayProfileTheme
import app.ui.profile.PinkThemeSource
import app.ui.profile.PurpleProfileTheme
import app.ui.profile.SampleMagentaProfile
import app.ui.profile.SamplePurpleProfile
import app.ui.profile.SampleTealProfile
import domain.UserRequestedTheme

object ThemeCatalog {


    private val themesLazy by lazy {
        buildThemes()
    }
    private val themeNamesLazy by lazy {
        buildThemeNames()
    }

    private fun buildThemes(): List<UserNamed> {
        return listOf(PinkThemeSource,
            SampleTealProfile.instance,
            SampleMagentaProfile.instance,
            SamplePurpleProfile.instance,
            PurpleProfileTheme.instance,
            BrownThemeSource,
            GrayProfileTheme.instance)
    }
    private fun buildThemeNames(): List<UserRequestedTheme> {
        // Mapped from themes, so the order matches buildThemes.
        return themes.map { it.toRequestedTheme() }
    }
    private  val themes: List<UserNamed> get() = themesLazy
    val themeNames: List<UserRequestedTheme> get() = themeNamesLazy



    /**
     * All four comparators apply the same natural string order, so both sides of a colour
     * comparison sort identically.
     */
    private object ColourSetComparatorA : Comparator<String> {
        override fun compare(p0: String?, p1: String?) = compareValues(p0, p1)
    }
    private object ColourSetComparatorB : Comparator<String> {
        override fun compare(p0: String?, p1: String?) = compareValues(p0, p1)
    }
    private object ColourNameComparatorC : Comparator<String> {
        override fun compare(p0: String?, p1: String?) = compareValues(p0, p1)
    }
    private object ColourNameComparatorD : Comparator<String> {
        override fun compare(p0: String?, p1: String?) = compareValues(p0, p1)
    }
    val allThemeNames: List<UserRequestedTheme>
        get() {
            return themeNames
        }
    fun findByUserNameAndColours(
        userName: String,
        fourColoursSet: Set<String>
    ): ColorSchemeProvider? {
        for (f in themes) {
            val normalizedFourColours = f.getFourColours()
                .toSet()
                .sortedWith(ColourSetComparatorA)

            val requestedFourColours = fourColoursSet
                .sortedWith(ColourSetComparatorB)

            // Example: catalogue colours [b, a, a, c] become [a, b, c], and a request {c, a, b}
            // also sorts to [a, b, c], so they match; duplicates collapse, so three distinct
            // colours can match a three-element request.
            if (normalizedFourColours == requestedFourColours) {
                if (f.userName == userName) return f as ColorSchemeProvider?
            }
        }
        return null
    }
    fun findByNameAndColours(
        userName: String?,
        fourColoursSet: Set<String>
    ): UserRequestedTheme? {
        for (f in themeNames) {
            if (f.userName == userName) {
                val normalizedFourColours = f.fourColorsList
                    .toSet()
                    .sortedWith(ColourNameComparatorC)

                val requestedFourColours = fourColoursSet
                    .sortedWith(ColourNameComparatorD)

                if (normalizedFourColours == requestedFourColours) {
                    return f
                }
            }
        }
        return null
    }



}
