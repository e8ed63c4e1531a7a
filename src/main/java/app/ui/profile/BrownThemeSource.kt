/*
 * Provides one fixed palette as Material 3 day and night schemes and describes the same theme as a
 * request record for a listing. colorScheme sends its flag to one of two private builders that
 * pick fields by position: the day builder uses brownColor01 to 28 and the night builder
 * brownColor31 to 58. The record side is separate from the Color fields. toRequestedTheme gathers
 * userName, getDateLabel, getFourColours and isHighlighted, all of which return constants, so
 * repeated calls yield equal records.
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
 * Fixed colors for one theme, plus the display details that toRequestedTheme packs into a record.
 */
object BrownThemeSource : ColorSchemeProvider, UserNamed {
    /**
     * These are long literals because each input exceeds Int.MAX_VALUE. Each field is
     * converted once, when the object initializes.
     */
    val brownColor01 = Color(4288625995)
    /**
     * brownColor02, 06, 10 and 15 share one literal and become onPrimary, onSecondary, onTertiary
     * and onError in the day scheme.
     */
    val brownColor02 = Color(4294967295)
    val brownColor03 = Color(4294957787)
    val brownColor04 = Color(4282384399)
    val brownColor05 = Color(4288430157)
    val brownColor06 = Color(4294967295)
    /**
     * brownColor07 to 09 and 11 to 12 repeat the literals of brownColor03 to 05 and 03 to 04. The
     * day secondary and tertiary groups therefore come out identical to the primary group, yet
     * each is its own field, so editing one does not move the others.
     */
    val brownColor07 = Color(4294957787)
    val brownColor08 = Color(4282384399)
    val brownColor09 = Color(4288430157)
    val brownColor10 = Color(4294967295)
    val brownColor11 = Color(4294957787)
    val brownColor12 = Color(4282384399)
    val brownColor13 = Color(4290386458)
    val brownColor14 = Color(4294957782)
    val brownColor15 = Color(4294967295)
    val brownColor16 = Color(4282449922)
    val brownColor17 = Color(4294966271)
    val brownColor18 = Color(4282384398)
    val brownColor19 = Color(4294501880)
    val brownColor20 = Color(4282384398)
    val brownColor21 = Color(4294237662)
    val brownColor22 = Color(4283581252)
    val brownColor23 = Color(4286935924)
    val brownColor24 = Color(4294962413)
    val brownColor25 = Color(4284420640)
    val brownColor26 = Color(4294947512)
    val brownColor27 = Color(4278190080)
    /**
     * Repeats brownColor01 and fills the day surfaceTint slot.
     */
    val brownColor28 = Color(4288625995)
    val brownColor29 = Color(4292329922)
    val brownColor30 = Color(4278190080)
    val brownColor31 = Color(4294947512)
    val brownColor32 = Color(4284615968)
    val brownColor33 = Color(4286588469)
    val brownColor34 = Color(4294957787)
    /**
     * brownColor35 to 42 repeat the night primary group's literals at most by one unit, so the
     * night secondary and tertiary groups look almost like primary.
     */
    val brownColor35 = Color(4294947513)
    val brownColor36 = Color(4284420642)
    val brownColor37 = Color(4286392631)
    val brownColor38 = Color(4294957787)
    val brownColor39 = Color(4294947512)
    val brownColor40 = Color(4284420641)
    val brownColor41 = Color(4286392630)
    val brownColor42 = Color(4294957787)
    val brownColor43 = Color(4294948011)
    val brownColor44 = Color(4287823882)
    val brownColor45 = Color(4285071365)
    val brownColor46 = Color(4294957782)
    val brownColor47 = Color(4282384398)
    val brownColor48 = Color(4294957787)
    val brownColor49 = Color(4282126362)
    val brownColor50 = Color(4294957787)
    val brownColor51 = Color(4283581252)
    val brownColor52 = Color(4292329922)
    val brownColor53 = Color(4288646285)
    val brownColor54 = Color(4282384398)
    val brownColor55 = Color(4294957787)
    /**
     * Repeats brownColor01 and is passed as the night inversePrimary, pointing back at the day
     * primary.
     */
    val brownColor56 = Color(4288625995)
    val brownColor57 = Color(4278190080)
    /**
     * Repeats brownColor31 and fills the night surfaceTint slot, so the tint equals the night
     * primary.
     */
    val brownColor58 = Color(4294947512)
    val brownColor59 = Color(4283581252)
    val brownColor60 = Color(4278190080)
    val brownColor61 = Color(4293293185)

    /**
     * The arguments follow darkColorScheme's positional order. brownColor31 is primary,
     * brownColor56 is inversePrimary, brownColor47 to 52 run background through onSurfaceVariant,
     * and brownColor55 and 54 are inverseSurface and inverseOnSurface. brownColor43, 45, 44 and 46
     * form error, onError, errorContainer and onErrorContainer, and brownColor53 is outline.
     */
    private fun buildNightScheme(): ColorScheme {
        // Roles after the first 27 colors keep the library defaults.
        return darkColorScheme(
                brownColor31,
                brownColor32,
                brownColor33,
                brownColor34,
                brownColor56,
                brownColor35,
                brownColor36,
                brownColor37,
                brownColor38,
                brownColor39,
                brownColor40,
                brownColor41,
                brownColor42,
                brownColor47,
                brownColor48,
                brownColor49,
                brownColor50,
                brownColor51,
                brownColor52,
                brownColor58,
                brownColor55,
                brownColor54,
                brownColor43,
                brownColor45,
                brownColor44,
                brownColor46,
                brownColor53,
        )
    }

    /**
     * This goes to lightColorScheme, while the night list goes to darkColorScheme. The fields are not
     * passed in numeric order, so renumbering a field means checking every slot that names it.
     */
    private fun buildDayScheme(): ColorScheme {
        // Roles after the first 27 colors keep the library defaults.
        return lightColorScheme(
                brownColor01,
                brownColor02,
                brownColor03,
                brownColor04,
                brownColor26,
                brownColor05,
                brownColor06,
                brownColor07,
                brownColor08,
                brownColor09,
                brownColor10,
                brownColor11,
                brownColor12,
                brownColor17,
                brownColor18,
                brownColor19,
                brownColor20,
                brownColor21,
                brownColor22,
                brownColor28,
                brownColor25,
                brownColor24,
                brownColor13,
                brownColor15,
                brownColor14,
                brownColor16,
                brownColor23,
        )
    }

    /**
     * true builds the night scheme and false the day scheme. Neither result is kept, so each call
     * allocates a new ColorScheme.
     */
    override fun colorScheme(night: Boolean): ColorScheme {
        return if (night) buildNightScheme() else buildDayScheme()
    }

    /**
     * The getter returns the same constant on every read. toRequestedTheme passes it as the
     * record's first argument.
     */
    override val userName: String get() {
        return "Avery Stone"
    }

    /**
     * These four hex colour strings are kept as text in a fixed order for the record. They are not
     * derived from the brownColor fields, so changing a field leaves them as they are.
     */
    override fun getFourColours(): List<String> {
        return listOf("#e67481", "#8c474f", "#4d272b", "#331a1d")
    }

    /**
     * This fixed label is passed unparsed as the record's second argument.
     */
    fun getDateLabel(): String {
        return "Dec 2, 2022, 11:20 PM"
    }

    /**
     * This always returns false; the value becomes the record's fourth argument.
     */
    fun isHighlighted(): Boolean {
        return false
    }

    /**
     * The arguments go positionally in the order name, label, colour list, flag. Reordering them,
     * or the constructor's parameters, would silently swap the two String fields. Each call builds
     * a new record.
     */
    override fun toRequestedTheme(): UserRequestedTheme {
        return UserRequestedTheme(this.userName, getDateLabel(), getFourColours(), isHighlighted())
    }
}
