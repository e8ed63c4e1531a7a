/*
 * Supplies one theme source built from Color constants that are assigned once, when the object is
 * first accessed. Two private builders pass 27 of those constants by position to darkColorScheme
 * or lightColorScheme. colorScheme picks one builder from its flag on each call. The other members
 * return a constant name, label text, colour strings and a flag, and toRequestedTheme packs these
 * into a UserRequestedTheme. Nothing changes after initialisation, so the methods may be called in
 * any order.
 */
package app.ui.profile

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color





import app.theme2.ColorSchemeProvider
import app.theme2.UserNamed
import domain.UserRequestedTheme

/**
 * As a Kotlin object it has exactly one instance, created on first access by class initialisation,
 * which also assigns every field below.
 */
object PinkThemeSource : ColorSchemeProvider, UserNamed {
    /**
     * Every input is written as a long literal because it is above Int.MAX_VALUE. The
     * conversion runs once, during object initialization.
     */
    val pinkColor01 = Color(4288818565)
    /**
     * Some literals repeat: pinkColor02, 06, 10 and 15 hold the same value, yet each is its own
     * field, so editing one leaves the others unchanged.
     */
    val pinkColor02 = Color(4294967295)
    val pinkColor03 = Color(4294957293)
    val pinkColor04 = Color(4282056750)
    val pinkColor05 = Color(4289855624)
    val pinkColor06 = Color(4294967295)
    val pinkColor07 = Color(4294957291)
    val pinkColor08 = Color(4282122283)
    val pinkColor09 = Color(4289986688)
    val pinkColor10 = Color(4294967295)
    val pinkColor11 = Color(4294957289)
    val pinkColor12 = Color(4282122280)
    val pinkColor13 = Color(4290386458)
    val pinkColor14 = Color(4294957782)
    val pinkColor15 = Color(4294967295)
    val pinkColor16 = Color(4282449922)
    val pinkColor17 = Color(4294966271)
    val pinkColor18 = Color(4280228381)
    val pinkColor19 = Color(4293384935)
    val pinkColor20 = Color(4280228381)
    val pinkColor21 = Color(4293910245)
    val pinkColor22 = Color(4283384906)
    val pinkColor23 = Color(4286673786)
    val pinkColor24 = Color(4294569713)
    val pinkColor25 = Color(4281610033)
    val pinkColor26 = Color(4294946272)
    val pinkColor27 = Color(4278190080)
    val pinkColor28 = Color(4288818565)
    val pinkColor29 = Color(4292068041)
    val pinkColor30 = Color(4278190080)
    val pinkColor31 = Color(4294946272)
    val pinkColor32 = Color(4284416077)
    val pinkColor33 = Color(4286843755)
    /**
     * pinkColor34 holds the same literal as pinkColor03, but the night builder reads 34 and the
     * day builder reads 03, so one mode's colour can change without affecting the other.
     */
    val pinkColor34 = Color(4294957293)
    val pinkColor35 = Color(4294946523)
    val pinkColor36 = Color(4284547144)
    val pinkColor37 = Color(4287103079)
    val pinkColor38 = Color(4294957291)
    val pinkColor39 = Color(4294946775)
    val pinkColor40 = Color(4284612676)
    val pinkColor41 = Color(4287234145)
    val pinkColor42 = Color(4294957289)
    val pinkColor43 = Color(4294948011)
    val pinkColor44 = Color(4287823882)
    val pinkColor45 = Color(4285071365)
    val pinkColor46 = Color(4294957782)
    val pinkColor47 = Color(4280228381)
    val pinkColor48 = Color(4293583075)
    val pinkColor49 = Color(4282858563)
    val pinkColor50 = Color(4293583075)
    val pinkColor51 = Color(4283384906)
    val pinkColor52 = Color(4292068041)
    val pinkColor53 = Color(4288384404)
    val pinkColor54 = Color(4280228381)
    val pinkColor55 = Color(4293583075)
    val pinkColor56 = Color(4288818565)
    val pinkColor57 = Color(4278190080)
    val pinkColor58 = Color(4294946272)
    val pinkColor59 = Color(4283384906)
    val pinkColor60 = Color(4278190080)
    val pinkColor61 = Color(4294933719)

    /**
     * Reads only fields numbered 31 and above, so it shares no field with the day builder, and it
     * makes a new ColorScheme on each call.
     */
    private fun buildNightScheme(): ColorScheme {
        // Roles after the first 27 colors keep the library defaults.
        return darkColorScheme(
                pinkColor31,
                pinkColor32,
                pinkColor33,
                pinkColor34,
                pinkColor56,
                pinkColor35,
                pinkColor36,
                pinkColor37,
                pinkColor38,
                pinkColor39,
                pinkColor40,
                pinkColor41,
                pinkColor42,
                pinkColor47,
                pinkColor48,
                pinkColor49,
                pinkColor50,
                pinkColor51,
                pinkColor52,
                pinkColor58,
                pinkColor55,
                pinkColor54,
                pinkColor43,
                pinkColor45,
                pinkColor44,
                pinkColor46,
                pinkColor53,
        )
    }

    /**
     * The day list is passed to lightColorScheme and the night list to darkColorScheme. Field numbers do not follow
     * slot order, so check each slot after renumbering.
     */
    private fun buildDayScheme(): ColorScheme {
        // Roles after the first 27 colors keep the library defaults.
        return lightColorScheme(
                pinkColor01,
                pinkColor02,
                pinkColor03,
                pinkColor04,
                pinkColor26,
                pinkColor05,
                pinkColor06,
                pinkColor07,
                pinkColor08,
                pinkColor09,
                pinkColor10,
                pinkColor11,
                pinkColor12,
                pinkColor17,
                pinkColor18,
                pinkColor19,
                pinkColor20,
                pinkColor21,
                pinkColor22,
                pinkColor28,
                pinkColor25,
                pinkColor24,
                pinkColor13,
                pinkColor15,
                pinkColor14,
                pinkColor16,
                pinkColor23,
        )
    }

    /**
     * True selects the darkColorScheme builder and false the lightColorScheme one. Nothing is
     * cached, so every call builds the full scheme again and returns a new object.
     */
    override fun colorScheme(night: Boolean): ColorScheme {
        return if (night) buildNightScheme() else buildDayScheme()
    }

    /**
     * The getter has a constant body, so every read returns the same text, and toRequestedTheme
     * reads it first.
     */
    override val userName: String get() {
        return "Robin Vale"
    }

    /**
     * Builds a new four-element list on each call, and neither scheme builder reads these strings.
     */
    override fun getFourColours(): List<String> {
        return listOf("#ff7cd7", "#ff49c7", "#ff16b7", "#ffe2f6")
    }

    /**
     * Returns fixed, already formatted text rather than reading a clock, so the label is the same
     * on every call.
     */
    fun getDateLabel(): String {
        return "Jan 14, 2023, 1:59 PM"
    }

    fun isHighlighted(): Boolean {
        // Unlike the brown theme, this one reports true. The value becomes the last field of the
        // record built by toRequestedTheme.
        return true
    }

    /**
     * Passes its values in the order name, label, colour list, flag, and each call makes a new
     * record from the constant getters above.
     */
    override fun toRequestedTheme(): UserRequestedTheme {
        return UserRequestedTheme(this.userName, getDateLabel(), getFourColours(), isHighlighted())
    }
}
