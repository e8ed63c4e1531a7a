/*
 * Defines a fixed palette as ARGB Color fields and builds Material 3 light or dark schemes from
 * them on each request. color1 to color28 feed the light builder and color29 onward feed the dark
 * builder. Both builders pass the fields positionally in an order that does not follow their
 * numbers. colorScheme selects the builder. accentColor returns the field each builder uses as
 * primary, so the two stay in step as long as both keep the same field.
 */
package app.theme2

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color



/**
 * Singleton object, so the fields are initialised once and shared by all callers.
 */
object RosePalette : ColorSchemeProvider {


    // Light colors
    val color1 = Color(4288168033)
    /**
     * color2, color6, color10 and color15 share one literal and fill onPrimary, onSecondary,
     * onTertiary and onError in the light scheme.
     */
    val color2 = Color(4294967295)
    val color3 = Color(4294957538)
    val color4 = Color(4282253342)
    val color5 = Color(4285814367)
    val color6 = Color(4294967295)
    val color7 = Color(4294957538)
    val color8 = Color(4281013532)
    val color9 = Color(4286338613)
    val color10 = Color(4294967295)
    val color11 = Color(4294958274)
    val color12 = Color(4281210112)
    /**
     * color13 to color16 carry the same literals as in RedPalette and TealPalette, so the error
     * colours match across these themes.
     */
    val color13 = Color(4290386458)
    val color14 = Color(4294957782)
    val color15 = Color(4294967295)
    val color16 = Color(4282449922)
    val color17 = Color(4294966271)
    val color18 = Color(4280293915)
    val color19 = Color(4293965808)
    val color20 = Color(4280293915)
    val color21 = Color(4294106594)
    val color22 = Color(4283515719)
    val color23 = Color(4286804855)
    val color24 = Color(4294635247)
    val color25 = Color(4281675568)
    val color26 = Color(4294947016)
    val color27 = Color(4278190080)
    /**
     * Repeats color1 and fills the light surfaceTint slot.
     */
    val color28 = Color(4288168033)
    // Dark colors
    val color29 = Color(4294947016)
    val color30 = Color(4284354867)
    val color31 = Color(4286261578)
    val color32 = Color(4294957538)
    val color33 = Color(4293049798)
    val color34 = Color(4282526001)
    val color35 = Color(4284104519)
    val color36 = Color(4294957538)
    val color37 = Color(4293901716)
    val color38 = Color(4282919180)
    val color39 = Color(4284628768)
    val color40 = Color(4294958274)
    val color41 = Color(4294948011)
    val color42 = Color(4287823882)
    val color43 = Color(4285071365)
    val color44 = Color(4294957782)
    val color45 = Color(4280293915)
    val color46 = Color(4293648609)
    val color47 = Color(4283642424)
    val color48 = Color(4293648609)
    val color49 = Color(4283515719)
    val color50 = Color(4292199110)
    val color51 = Color(4288580752)
    val color52 = Color(4280293915)
    val color53 = Color(4293648609)
    /**
     * Repeats the light primary literal and is passed as the dark inversePrimary.
     */
    val color54 = Color(4288168033)
    val color55 = Color(4278190080)
    val color56 = Color(4294947016)
    /**
     * Unlike RedPalette, whose color57 repeats its light primary, this field has its own literal.
     */
    val color57 = Color(4294940345)

    /**
     * The 27 positional arguments fill darkColorScheme's slots from primary through outline. For
     * example, color56 is 20th and lands in surfaceTint, and color41, color43, color42 and color44
     * form the error group.
     */
    private fun darkScheme(): ColorScheme {

        return darkColorScheme(
                color29, color30, color31, color32, color54, color33, color34, color35, color36, color37,
                color38, color39, color40, color45, color46, color47, color48, color49, color50, color56,
                color53, color52, color41, color43, color42, color44, color51,
        )
    }

    /**
     * Mirrors the dark list slot for slot. color26 becomes inversePrimary and shares color29's
     * literal, so the light inversePrimary equals the dark primary.
     */
    private fun lightScheme(): ColorScheme {
        return lightColorScheme(
                color1, color2, color3, color4, color26, color5, color6, color7, color8, color9,
                color10, color11, color12, color17, color18, color19, color20, color21, color22, color28,
                color25, color24, color13, color15, color14, color16, color23,
        )
    }

    /**
     * No result is stored; each call returns a freshly built ColorScheme.
     */
    override fun colorScheme(dark: Boolean): ColorScheme {
        return if (dark) darkScheme() else lightScheme()
    }

    /**
     * This reads the primary field of the matching builder: color29 for dark and color1 for light.
     */
    fun accentColor(dark: Boolean): Color {
        return if (dark) color29 else color1
    }

}
