/*
 * Defines a palette as static longs, each the result of n1_2.d applied to a literal when the class
 * loads. For a dark flag, colorScheme feeds a fixed selection of them to i1_2.i, and otherwise a
 * parallel selection to i1_2.n. accentColor gives back the first member of whichever selection the
 * flag picks. The two selections line up so that light colorN and dark colorN+28 occupy matching
 * positions.
 */
package app.theme2;

import g2.n1_2;

import h1.f1_2;
import h1.i1_2;

public final class Palette2 implements ColorSchemeProvider {

    /**
     * Stateless shared instance; colorScheme and accentColor read only static fields.
     */
    public static final Palette2 INSTANCE = new Palette2();

    // Light colors
    public static final long color1 = n1_2.d(4289931776L);
    public static final long color2 = n1_2.d(4294967295L);
    /**
     * color3 and color7 carry the same literal, which color32 and color36 repeat in the dark set;
     * color2, color6, color10 and color15 also share one literal.
     */
    public static final long color3 = n1_2.d(4294958034L);
    public static final long color4 = n1_2.d(4282124288L);
    public static final long color5 = n1_2.d(4286011214L);
    public static final long color6 = n1_2.d(4294967295L);
    public static final long color7 = n1_2.d(4294958034L);
    public static final long color8 = n1_2.d(4281079055L);
    public static final long color9 = n1_2.d(4285291822L);
    public static final long color10 = n1_2.d(4294967295L);
    public static final long color11 = n1_2.d(4294435238L);
    public static final long color12 = n1_2.d(4280490752L);
    public static final long color13 = n1_2.d(4290386458L);
    public static final long color14 = n1_2.d(4294957782L);
    public static final long color15 = n1_2.d(4294967295L);
    public static final long color16 = n1_2.d(4282449922L);
    public static final long color17 = n1_2.d(4294966271L);
    public static final long color18 = n1_2.d(4280293913L);
    public static final long color19 = n1_2.d(4294962687L);
    public static final long color20 = n1_2.d(4280293913L);
    public static final long color21 = n1_2.d(4294303192L);
    public static final long color22 = n1_2.d(4283646783L);
    public static final long color23 = n1_2.d(4286935919L);
    public static final long color24 = n1_2.d(4294700779L);
    public static final long color25 = n1_2.d(4281741101L);
    /**
     * Used only by lightScheme, as its fifth argument; its literal equals color29, the dark
     * accentColor result.
     */
    public static final long color26 = n1_2.d(4294948002L);
    public static final long color27 = n1_2.d(4278190080L);
    public static final long color28 = n1_2.d(4289931776L);
    // Dark colors
    public static final long color29 = n1_2.d(4294948002L);
    /**
     * Computed at run time by n1_2.d, so a change here reaches classes reading the field without
     * being copied into them at compile time.
     */
    public static final long color30 = n1_2.d(4284551680L);
    public static final long color31 = n1_2.d(4287176192L);
    public static final long color32 = n1_2.d(4294958034L);
    public static final long color33 = n1_2.d(4293377459L);
    public static final long color34 = n1_2.d(4282657315L);
    public static final long color35 = n1_2.d(4284301368L);
    public static final long color36 = n1_2.d(4294958034L);
    public static final long color37 = n1_2.d(4292527501L);
    public static final long color38 = n1_2.d(4282068740L);
    public static final long color39 = n1_2.d(4283647257L);
    public static final long color40 = n1_2.d(4294435238L);
    public static final long color41 = n1_2.d(4294948011L);
    public static final long color42 = n1_2.d(4287823882L);
    public static final long color43 = n1_2.d(4285071365L);
    public static final long color44 = n1_2.d(4294957782L);
    /**
     * color45 and color52 reuse the literal of color18 and color20, and color46, color48 and
     * color53 share another literal.
     */
    public static final long color45 = n1_2.d(4280293913L);
    public static final long color46 = n1_2.d(4293779677L);
    public static final long color47 = n1_2.d(4283044103L);
    public static final long color48 = n1_2.d(4293779677L);
    public static final long color49 = n1_2.d(4283646783L);
    public static final long color50 = n1_2.d(4292395708L);
    public static final long color51 = n1_2.d(4288711816L);
    public static final long color52 = n1_2.d(4280293913L);
    public static final long color53 = n1_2.d(4293779677L);
    /**
     * Placed fifth in darkScheme; it shares color1's literal, as do color28 and color57.
     */
    public static final long color54 = n1_2.d(4289931776L);
    public static final long color55 = n1_2.d(4278190080L);
    public static final long color56 = n1_2.d(4294948002L);
    public static final long color57 = n1_2.d(4289931776L);

    /**
     * Lists 27 constants for i1_2.i, followed by the same zero longs, two ints and null that
     * lightScheme passes.
     */
    private f1_2 darkScheme() {

        return i1_2.i(color29, color30, color31, color32, color54, color33, color34,
                color35, color36, color37, color38, color39, color40, color45, color46,
                color47, color48, color49, color50, color56, color53, color52,
                color41, color43, color42, color44, color51,
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                -134217728, 65535, null);
    }

    private f1_2 lightScheme() {
        // Slot order departs from the numbering: color26 is fifth, color28 is twentieth, and
        // color25 and color24 appear in reverse, so change values rather than arguments when
        // retuning.
        return i1_2.n(color1, color2, color3, color4, color26, color5,
                color6, color7, color8, color9, color10, color11, color12, color17,
                color18, color19, color20, color21, color22, color28,
                color25, color24, color13, color15, color14, color16, color23,
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                -134217728, 65535, null);
    }

    /**
     * Makes the i1_2 call afresh on each invocation; no result is kept between calls.
     */
    @Override
    public f1_2 colorScheme(boolean dark) {
        return dark ? darkScheme() : lightScheme();
    }

    /**
     * Gives the leading argument of the list colorScheme would use for this flag, without calling
     * i1_2.
     */
    public long accentColor(boolean dark) {
        return dark ? color29 : color1;
    }

}
