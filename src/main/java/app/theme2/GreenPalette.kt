/*
 * Supplies one fixed palette as Material 3 light and dark colour schemes, plus an accent colour,
 * behind ColorSchemeProvider. The colorN values are packed ARGB numbers. lightScheme and
 * darkScheme pass them to the library's builders by position, and colorScheme picks one of the two
 * by its dark flag.
 */
package app.theme2

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color



/**
 * As an object, its colour values are shared by every caller, but the schemes are rebuilt on each
 * request.
 */
object GreenPalette : ColorSchemeProvider {


    // Light colors
    val color1 = Color(4281690880)
    val color2 = Color(4294967295)
    val color3 = Color(4290049408)
    val color4 = Color(4278984704)
    val color5 = Color(4283851339)
    val color6 = Color(4294967295)
    val color7 = Color(4292536265)
    val color8 = Color(4279508492)
    val color9 = Color(4281886309)
    val color10 = Color(4294967295)
    val color11 = Color(4290505962)
    val color12 = Color(4278198303)
    val color13 = Color(4290386458)
    val color14 = Color(4294957782)
    val color15 = Color(4294967295)
    val color16 = Color(4282449922)
    val color17 = Color(4294835701)
    val color18 = Color(4279901208)
    val color19 = Color(4293196989)
    val color20 = Color(4279901208)
    val color21 = Color(4289512835)
    val color22 = Color(4282665022)
    val color23 = Color(4285823341)
    val color24 = Color(4294046186)
    val color25 = Color(4281282860)
    val color26 = Color(4288272487)
    val color27 = Color(4278190080)
    val color28 = Color(4281690880)
    // Dark colors
    val color29 = Color(4288272487)
    val color30 = Color(4279842816)
    val color31 = Color(4280766464)
    val color32 = Color(4290049408)
    val color33 = Color(4290694062)
    val color34 = Color(4280890399)
    val color35 = Color(4282337844)
    val color36 = Color(4292536265)
    val color37 = Color(4288729038)
    val color38 = Color(4278204214)
    val color39 = Color(4280176205)
    val color40 = Color(4290505962)
    val color41 = Color(4294948011)
    val color42 = Color(4287823882)
    val color43 = Color(4285071365)
    val color44 = Color(4294957782)
    val color45 = Color(4279901208)
    val color46 = Color(4293125084)
    val color47 = Color(4281085993)
    val color48 = Color(4293125084)
    val color49 = Color(4282665022)
    val color50 = Color(4291086522)
    val color51 = Color(4287533702)
    val color52 = Color(4279901208)
    val color53 = Color(4293125084)
    val color54 = Color(4281690880)
    val color55 = Color(4278190080)
    val color56 = Color(4288272487)
    val color57 = Color(4281756672)

    private fun darkScheme(): ColorScheme {

        // The values are passed by position, so their order decides which colour role each one
        // fills. Moving a value in this list changes the theme. Parameters left out keep the
        // library's default dark values.
        return darkColorScheme(
                color29, color30, color31, color32, color54, color33, color34, color35, color36, color37,
                color38, color39, color40, color45, color46, color47, color48, color49, color50, color56,
                color53, color52, color41, color43, color42, color44, color51,
        )
    }

    private fun lightScheme(): ColorScheme {
        // The light builder is filled by position in the same way. Its first argument, color1, is
        // also what accentColor returns in light mode.
        return lightColorScheme(
                color1, color2, color3, color4, color26, color5, color6, color7, color8, color9,
                color10, color11, color12, color17, color18, color19, color20, color21, color22, color28,
                color25, color24, color13, color15, color14, color16, color23,
        )
    }

    /**
     * Builds a new scheme on every call, with nothing cached, so each call returns a fresh
     * instance.
     */
    override fun colorScheme(dark: Boolean): ColorScheme {
        return if (dark) darkScheme() else lightScheme()
    }

    /**
     * Returns the first value passed to the matching scheme builder, so the accent follows that
     * scheme's leading colour.
     */
    fun accentColor(dark: Boolean): Color {
        return if (dark) color29 else color1
    }

}
