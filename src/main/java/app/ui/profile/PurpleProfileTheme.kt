/*
 * Defines a class with one shared instance whose companion holds constant Color values. Two
 * private builders pass 27 of those values by position to darkColorScheme or lightColorScheme, and
 * colorScheme picks one of them from its flag on each call. Other members return a constant name,
 * time text, colour strings and a flag, which toRequestedTheme gathers into a UserRequestedTheme.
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
 * The private constructor makes the companion's instance the only object callers can obtain.
 */
class PurpleProfileTheme private constructor() : ColorSchemeProvider, UserNamed {
   companion object {
       @JvmField val instance = PurpleProfileTheme()

   // ARGB colours; the dark and light schemes below pick from these.
   val swatch1 = Color(4288282828)
   val swatch2 = Color(4294967295)
   val swatch3 = Color(4294564095)
   val swatch4 = Color(4281466949)
   val swatch5 = Color(4287314344)
   val swatch6 = Color(4294967295)
   val swatch7 = Color(4294629375)
   val swatch8 = Color(4281532485)
   val swatch9 = Color(4286597267)
   val swatch10 = Color(4294967295)
   val swatch11 = Color(4294564095)
   val swatch12 = Color(4281532485)
   val swatch13 = Color(4290386458)
   val swatch14 = Color(4294957782)
   val swatch15 = Color(4294967295)
   val swatch16 = Color(4282449922)
   val swatch17 = Color(4294966271)
   val swatch18 = Color(4281532485)
   val swatch19 = Color(4292724189)
   val swatch20 = Color(4281532485)
   val swatch21 = Color(4293648361)
   val swatch22 = Color(4283188301)
   val swatch23 = Color(4286411901)
   val swatch24 = Color(4294962175)
   val swatch25 = Color(4283242081)
   val swatch26 = Color(4293767679)
   val swatch27 = Color(4278190080)
   val swatch28 = Color(4288282828)
   val swatch29 = Color(4291806157)
   val swatch30 = Color(4278190080)
   val swatch31 = Color(4293767679)
   val swatch32 = Color(4283629679)
   val swatch33 = Color(4285923484)
   /**
    * This is the same literal as swatch3, but darkScheme reads this field and lightScheme reads
    * swatch3, so each can change without touching the other mode.
    */
   val swatch34 = Color(4294564095)
   val swatch35 = Color(4293833215)
   val swatch36 = Color(4283629679)
   val swatch37 = Color(4285537422)
   val swatch38 = Color(4294629375)
   val swatch39 = Color(4293833215)
   val swatch40 = Color(4283242081)
   val swatch41 = Color(4284886905)
   val swatch42 = Color(4294564095)
   val swatch43 = Color(4294948011)
   val swatch44 = Color(4287823882)
   val swatch45 = Color(4285071365)
   val swatch46 = Color(4294957782)
   val swatch47 = Color(4281532485)
   val swatch48 = Color(4294629375)
   val swatch49 = Color(4281532485)
   val swatch50 = Color(4294629375)
   val swatch51 = Color(4283188301)
   val swatch52 = Color(4291806157)
   val swatch53 = Color(4288188055)
   val swatch54 = Color(4281532485)
   val swatch55 = Color(4294629375)
   val swatch56 = Color(4288282828)
   val swatch57 = Color(4278190080)
   val swatch58 = Color(4293767679)
   val swatch59 = Color(4283188301)
   val swatch60 = Color(4278190080)
   val swatch61 = Color(4289932006)
   }

   /**
    * Reads only fields from swatch31 to swatch58, none of which lightScheme uses, and any
    * parameter past the 27 given keeps its library default.
    */
   private fun darkScheme(): ColorScheme {
      return darkColorScheme(
              swatch31, swatch32, swatch33, swatch34, swatch56, swatch35, swatch36, swatch37, swatch38, swatch39,
              swatch40, swatch41, swatch42, swatch47, swatch48, swatch49, swatch50, swatch51, swatch52, swatch58,
              swatch55, swatch54, swatch43, swatch45, swatch44, swatch46, swatch53,
      )
   }

   /**
    * The fifth argument is swatch26, not swatch5, so an edit must follow the slot position rather
    * than the field number.
    */
   private fun lightScheme(): ColorScheme {
      return lightColorScheme(
              swatch1, swatch2, swatch3, swatch4, swatch26, swatch5, swatch6, swatch7, swatch8, swatch9,
              swatch10, swatch11, swatch12, swatch17, swatch18, swatch19, swatch20, swatch21, swatch22, swatch28,
              swatch25, swatch24, swatch13, swatch15, swatch14, swatch16, swatch23,
      )
   }

   /**
    * Rebuilds the chosen scheme on every call, since nothing is cached.
    */
   override fun colorScheme(isDarkTheme: Boolean): ColorScheme {
      if (isDarkTheme) {
         return darkScheme()
      }
      return lightScheme()
   }

   /**
    * The colours are computed before the time text but passed after it, and because every getter
    * returns a constant, the call order does not change the result.
    */
   override fun toRequestedTheme(): UserRequestedTheme {
      val userName = this.userName
      val colors = getFourColours()
      val requestedAt = getRequestedAt()
      val anonymous = isAnonymous()
      return UserRequestedTheme(userName, requestedAt, colors, anonymous)
   }

   override fun getFourColours(): List<String> {
      return listOf("#b32ae6", "#6e1a8c", "#3c0e4d", "#280933")
   }

   fun getRequestedAt(): String {
      return "Dec 8, 2022, 1:04 PM"
   }

   /**
    * Always false here, and it becomes the record's last field.
    */
   fun isAnonymous(): Boolean {
      return false
   }

   /**
    * This name is also what toRequestedTheme passes first to UserRequestedTheme.
    */
   override val userName: String get() {
      return "Taylor Brooks"
   }
}
