/*
 * Supplies a colour theme as a singleton. getColorScheme picks a private dark or light builder by
 * its flag, and getRequestedTheme gathers a fixed display name, a fixed request-time string, four
 * preview hex strings and a flag into a UserRequestedTheme. Every value is a constant, so repeated
 * calls yield schemes and records built from the same inputs.
 */
package app.ui.profile;

import app.theme2.ColorSchemeProvider;
import app.theme2.UserNamed;

import domain.UserRequestedTheme;

import g2.n1_2;

import h1.f1_2;
import h1.i1_2;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PurpleProfileTheme implements ColorSchemeProvider, UserNamed {
   public static final PurpleProfileTheme INSTANCE = new PurpleProfileTheme();

   // ARGB colours; the dark and light schemes below pick from these.
   public static final long swatch1 = n1_2.d(4288282828L);
   /**
    * Values repeat across fields: swatch1, swatch28 and swatch56 hold 4288282828L, and swatch26,
    * swatch31 and swatch58 hold 4293767679L. Each field is read on its own, so changing one does
    * not change its twins.
    */
   public static final long swatch2 = n1_2.d(4294967295L);
   public static final long swatch3 = n1_2.d(4294564095L);
   public static final long swatch4 = n1_2.d(4281466949L);
   public static final long swatch5 = n1_2.d(4287314344L);
   public static final long swatch6 = n1_2.d(4294967295L);
   public static final long swatch7 = n1_2.d(4294629375L);
   public static final long swatch8 = n1_2.d(4281532485L);
   public static final long swatch9 = n1_2.d(4286597267L);
   public static final long swatch10 = n1_2.d(4294967295L);
   public static final long swatch11 = n1_2.d(4294564095L);
   public static final long swatch12 = n1_2.d(4281532485L);
   public static final long swatch13 = n1_2.d(4290386458L);
   public static final long swatch14 = n1_2.d(4294957782L);
   public static final long swatch15 = n1_2.d(4294967295L);
   public static final long swatch16 = n1_2.d(4282449922L);
   public static final long swatch17 = n1_2.d(4294966271L);
   public static final long swatch18 = n1_2.d(4281532485L);
   public static final long swatch19 = n1_2.d(4292724189L);
   public static final long swatch20 = n1_2.d(4281532485L);
   public static final long swatch21 = n1_2.d(4293648361L);
   public static final long swatch22 = n1_2.d(4283188301L);
   public static final long swatch23 = n1_2.d(4286411901L);
   public static final long swatch24 = n1_2.d(4294962175L);
   public static final long swatch25 = n1_2.d(4283242081L);
   public static final long swatch26 = n1_2.d(4293767679L);
   public static final long swatch27 = n1_2.d(4278190080L);
   public static final long swatch28 = n1_2.d(4288282828L);
   public static final long swatch29 = n1_2.d(4291806157L);
   public static final long swatch30 = n1_2.d(4278190080L);
   public static final long swatch31 = n1_2.d(4293767679L);
   public static final long swatch32 = n1_2.d(4283629679L);
   public static final long swatch33 = n1_2.d(4285923484L);
   public static final long swatch34 = n1_2.d(4294564095L);
   public static final long swatch35 = n1_2.d(4293833215L);
   public static final long swatch36 = n1_2.d(4283629679L);
   public static final long swatch37 = n1_2.d(4285537422L);
   public static final long swatch38 = n1_2.d(4294629375L);
   public static final long swatch39 = n1_2.d(4293833215L);
   public static final long swatch40 = n1_2.d(4283242081L);
   public static final long swatch41 = n1_2.d(4284886905L);
   public static final long swatch42 = n1_2.d(4294564095L);
   public static final long swatch43 = n1_2.d(4294948011L);
   public static final long swatch44 = n1_2.d(4287823882L);
   public static final long swatch45 = n1_2.d(4285071365L);
   public static final long swatch46 = n1_2.d(4294957782L);
   public static final long swatch47 = n1_2.d(4281532485L);
   public static final long swatch48 = n1_2.d(4294629375L);
   public static final long swatch49 = n1_2.d(4281532485L);
   public static final long swatch50 = n1_2.d(4294629375L);
   public static final long swatch51 = n1_2.d(4283188301L);
   public static final long swatch52 = n1_2.d(4291806157L);
   public static final long swatch53 = n1_2.d(4288188055L);
   public static final long swatch54 = n1_2.d(4281532485L);
   public static final long swatch55 = n1_2.d(4294629375L);
   public static final long swatch56 = n1_2.d(4288282828L);
   public static final long swatch57 = n1_2.d(4278190080L);
   public static final long swatch58 = n1_2.d(4293767679L);
   public static final long swatch59 = n1_2.d(4283188301L);
   public static final long swatch60 = n1_2.d(4278190080L);
   public static final long swatch61 = n1_2.d(4289932006L);

   /**
    * Private, so getColorScheme is the only way in. Uses swatch31 through swatch56 plus swatch58,
    * placed by argument position: swatch56 goes fifth, swatch58 twentieth.
    */
   private final f1_2 darkScheme() {
      return i1_2.i(swatch31, swatch32, swatch33, swatch34, swatch56, swatch35, swatch36, swatch37, swatch38, swatch39,
            swatch40, swatch41, swatch42, swatch47, swatch48, swatch49, swatch50, swatch51, swatch52, swatch58,
            swatch55, swatch54, swatch43, swatch45, swatch44, swatch46, swatch53, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, -134217728, 65535, null);
   }

   /**
    * Each slot takes the swatch 30 below darkScheme's slot, e.g. swatch26 against swatch56,
    * swatch28 against swatch58. The two schemes share no field, so edits stay on one side.
    */
   private final f1_2 lightScheme() {
      return i1_2.n(swatch1, swatch2, swatch3, swatch4, swatch26, swatch5, swatch6, swatch7, swatch8, swatch9,
            swatch10, swatch11, swatch12, swatch17, swatch18, swatch19, swatch20, swatch21, swatch22, swatch28,
            swatch25, swatch24, swatch13, swatch15, swatch14, swatch16, swatch23, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, -134217728, 65535, null);
   }

   @Override
   public f1_2 getColorScheme(boolean isDarkTheme) {
      // No scheme is stored; each call builds a fresh one through the chosen builder.
      if (isDarkTheme) {
         return darkScheme();
      }
      return lightScheme();
   }

   @Override
   public UserRequestedTheme getRequestedTheme() {
      // The constructor takes name, request time, colours, flag, not the order the values are read
      // here.
      String userName = getUserName();
      List colors = getPreviewColors();
      String requestedAt = getRequestedAt();
      boolean anonymous = isAnonymous();
      return new UserRequestedTheme(userName, requestedAt, colors, anonymous);
   }

   @Override
   public List getPreviewColors() {
      // Separate from the swatch longs, so changing a swatch does not change these four preview
      // strings.
      return CollectionsKt.listOf(new String[]{"#b32ae6", "#6e1a8c", "#3c0e4d", "#280933"});
   }

   public String getRequestedAt() {
      // Preformatted display text; no parsing happens here.
      return "Dec 8, 2022, 1:04 PM";
   }

   public boolean isAnonymous() {
      // Always false, so every UserRequestedTheme built here is non-anonymous.
      return false;
   }

   @Override
   public String getUserName() {
      // Returned unchanged and passed first to the UserRequestedTheme constructor.
      return "Taylor Brooks";
   }
}
