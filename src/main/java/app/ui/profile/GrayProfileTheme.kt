/*
 * Serves one fixed palette as Material 3 light and dark schemes and the matching theme-request
 * record. The class has a private constructor and a single shared instance in the companion. The
 * companion also holds every swatch, so the scheme builders read shared static fields rather than
 * per-object state. colorScheme picks darkScheme or lightScheme, which map swatches into the
 * library's slots by position. toRequestedTheme assembles constant values from the other methods
 * into a new UserRequestedTheme.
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
 * The private constructor means the companion's instance is the only object, and Java callers
 * reach it through the static instance field.
 */
class GrayProfileTheme private constructor() : ColorSchemeProvider, UserNamed {
   /**
    * Properties initialise in textual order, so instance is created before any swatch. The empty
    * constructor reads no swatch, so this order does not matter.
    */
   companion object {
       @JvmField val instance = GrayProfileTheme()

   // ARGB colours; the dark and light schemes below pick from these.
   val swatch1 = Color(4278216820)
   val swatch2 = Color(4294967295)
   val swatch3 = Color(4288147711)
   val swatch4 = Color(4278198052)
   /**
    * swatch5 to 12 repeat swatch1 to 4 twice over, so the light secondary and tertiary groups
    * equal the primary group.
    */
   val swatch5 = Color(4278216820)
   val swatch6 = Color(4294967295)
   val swatch7 = Color(4288147711)
   val swatch8 = Color(4278198052)
   val swatch9 = Color(4278216820)
   val swatch10 = Color(4294967295)
   val swatch11 = Color(4288147711)
   val swatch12 = Color(4278198052)
   val swatch13 = Color(4290386458)
   val swatch14 = Color(4294957782)
   val swatch15 = Color(4294967295)
   val swatch16 = Color(4282449922)
   val swatch17 = Color(4294508031)
   val swatch18 = Color(4278198053)
   val swatch19 = Color(4291158251)
   val swatch20 = Color(4278198053)
   val swatch21 = Color(4292601062)
   val swatch22 = Color(4282337354)
   val swatch23 = Color(4285495674)
   val swatch24 = Color(4292278015)
   val swatch25 = Color(4278203967)
   val swatch26 = Color(4283422955)
   val swatch27 = Color(4278190080)
   /**
    * Repeats swatch1 and fills the light surfaceTint slot.
    */
   val swatch28 = Color(4278216820)
   val swatch29 = Color(4290758858)
   val swatch30 = Color(4278190080)
   val swatch31 = Color(4283422955)
   val swatch32 = Color(4278203965)
   val swatch33 = Color(4278210392)
   val swatch34 = Color(4288147711)
   /**
    * swatch35 to 42 repeat swatch31 to 34, so the dark secondary and tertiary groups equal the
    * dark primary group.
    */
   val swatch35 = Color(4283422955)
   val swatch36 = Color(4278203965)
   val swatch37 = Color(4278210392)
   val swatch38 = Color(4288147711)
   val swatch39 = Color(4283422955)
   val swatch40 = Color(4278203965)
   val swatch41 = Color(4278210392)
   val swatch42 = Color(4288147711)
   val swatch43 = Color(4294948011)
   val swatch44 = Color(4287823882)
   val swatch45 = Color(4285071365)
   val swatch46 = Color(4294957782)
   val swatch47 = Color(4278198053)
   val swatch48 = Color(4289130239)
   val swatch49 = Color(4278205511)
   val swatch50 = Color(4289130239)
   val swatch51 = Color(4282337354)
   val swatch52 = Color(4290758858)
   val swatch53 = Color(4287206036)
   val swatch54 = Color(4278198053)
   val swatch55 = Color(4289130239)
   /**
    * Repeats swatch1 and becomes the dark inversePrimary.
    */
   val swatch56 = Color(4278216820)
   val swatch57 = Color(4278190080)
   /**
    * Repeats swatch31 and fills the dark surfaceTint slot.
    */
   val swatch58 = Color(4283422955)
   val swatch59 = Color(4282337354)
   val swatch60 = Color(4278190080)
   val swatch61 = Color(4293322470)
   }

   /**
    * This runs one builder per call, and each call returns a new scheme.
    */
   override fun colorScheme(isDarkTheme: Boolean): ColorScheme {
      if (isDarkTheme) {
         return darkScheme()
      }
      return lightScheme()
   }

   /**
    * The values are read into locals in one order but passed in the constructor's order: name,
    * requested-at label, colours, flag.
    */
   override fun toRequestedTheme(): UserRequestedTheme {
      val userName = this.userName
      val colors = getFourColours()
      val requestedAt = getRequestedAt()
      val anonymous = isAnonymous()
      return UserRequestedTheme(userName, requestedAt, colors, anonymous)
   }

   /**
    * These four hex strings are fixed text for the record and are not read from the swatch fields.
    */
   override fun getFourColours(): List<String> {
      return listOf("#e6e6e6", "#8c8c8c", "#4d4d4d", "#333333")
   }

   /**
    * Unlike the private builders in BrownThemeSource, this one is public. Its 27 positional
    * arguments fill primary through outline: swatch31 is primary, swatch56 is inversePrimary and
    * swatch53 is outline.
    */
   fun darkScheme(): ColorScheme {
      return darkColorScheme(
              swatch31, swatch32, swatch33, swatch34, swatch56, swatch35, swatch36, swatch37, swatch38, swatch39,
              swatch40, swatch41, swatch42, swatch47, swatch48, swatch49, swatch50, swatch51, swatch52, swatch58,
              swatch55, swatch54, swatch43, swatch45, swatch44, swatch46, swatch53,
      )
   }

   /**
    * Same slot order as darkScheme: swatch26 is inversePrimary, swatch28 is surfaceTint, and
    * swatch13, 15, 14 and 16 make up the error group.
    */
   fun lightScheme(): ColorScheme {
      return lightColorScheme(
              swatch1, swatch2, swatch3, swatch4, swatch26, swatch5, swatch6, swatch7, swatch8, swatch9,
              swatch10, swatch11, swatch12, swatch17, swatch18, swatch19, swatch20, swatch21, swatch22, swatch28,
              swatch25, swatch24, swatch13, swatch15, swatch14, swatch16, swatch23,
      )
   }

   /**
    * This returns a constant label, which becomes the record's second argument.
    */
   fun getRequestedAt(): String {
      return "Nov 9, 2022, 8:20 AM"
   }

   /**
    * This always returns false, and the value fills the record's fourth argument.
    */
   fun isAnonymous(): Boolean {
      return false
   }

   /**
    * The same name also flows into toRequestedTheme.
    */
   override val userName: String get() {
      // This returns a constant, so every record built from instance carries the same name.
      return "Jamie Rivers"
   }
}
