/*
 * Keeps a palette as static long fields, each filled at class initialization by n1_2.d from a
 * literal. colorScheme selects i1_2.i with a dark argument list or i1_2.n with a light one.
 * accentColor reports the first entry of the selected list without any i1_2 call. Every dark
 * argument's field number is the light argument's number at that position plus 28.
 */
package app.theme2;

import g2.n1_2;

import h1.f1_2;
import h1.i1_2;

public final class Palette3 implements ColorSchemeProvider {

    /**
     * Only instance; behaviour depends solely on the dark flag and the static fields.
     */
    public static final Palette3 INSTANCE = new Palette3();

    // Light colors
    public static final long color1 = n1_2.d(4288168033L);
    public static final long color2 = n1_2.d(4294967295L);
    /**
     * color3, color7, color32 and color36 all use this literal; color2, color6, color10 and
     * color15 share a different one.
     */
    public static final long color3 = n1_2.d(4294957538L);
    public static final long color4 = n1_2.d(4282253342L);
    public static final long color5 = n1_2.d(4285814367L);
    public static final long color6 = n1_2.d(4294967295L);
    public static final long color7 = n1_2.d(4294957538L);
    public static final long color8 = n1_2.d(4281013532L);
    public static final long color9 = n1_2.d(4286338613L);
    public static final long color10 = n1_2.d(4294967295L);
    /**
     * color40 repeats this literal and sits one argument later in darkScheme than color11 does in
     * lightScheme.
     */
    public static final long color11 = n1_2.d(4294958274L);
    public static final long color12 = n1_2.d(4281210112L);
    public static final long color13 = n1_2.d(4290386458L);
    public static final long color14 = n1_2.d(4294957782L);
    public static final long color15 = n1_2.d(4294967295L);
    public static final long color16 = n1_2.d(4282449922L);
    public static final long color17 = n1_2.d(4294966271L);
    /**
     * color20, color45 and color52 share this literal, so each list passes it twice.
     */
    public static final long color18 = n1_2.d(4280293915L);
    public static final long color19 = n1_2.d(4293965808L);
    public static final long color20 = n1_2.d(4280293915L);
    public static final long color21 = n1_2.d(4294106594L);
    public static final long color22 = n1_2.d(4283515719L);
    public static final long color23 = n1_2.d(4286804855L);
    public static final long color24 = n1_2.d(4294635247L);
    public static final long color25 = n1_2.d(4281675568L);
    public static final long color26 = n1_2.d(4294947016L);
    public static final long color27 = n1_2.d(4278190080L);
    public static final long color28 = n1_2.d(4288168033L);
    // Dark colors
    public static final long color29 = n1_2.d(4294947016L);
    /**
     * Not a compile-time constant, since n1_2.d computes it, so it is read at run time rather than
     * copied into callers.
     */
    public static final long color30 = n1_2.d(4284354867L);
    public static final long color31 = n1_2.d(4286261578L);
    public static final long color32 = n1_2.d(4294957538L);
    public static final long color33 = n1_2.d(4293049798L);
    public static final long color34 = n1_2.d(4282526001L);
    public static final long color35 = n1_2.d(4284104519L);
    public static final long color36 = n1_2.d(4294957538L);
    public static final long color37 = n1_2.d(4293901716L);
    public static final long color38 = n1_2.d(4282919180L);
    public static final long color39 = n1_2.d(4284628768L);
    public static final long color40 = n1_2.d(4294958274L);
    public static final long color41 = n1_2.d(4294948011L);
    public static final long color42 = n1_2.d(4287823882L);
    public static final long color43 = n1_2.d(4285071365L);
    public static final long color44 = n1_2.d(4294957782L);
    public static final long color45 = n1_2.d(4280293915L);
    /**
     * color48 and color53 share this literal, so three dark slots receive the same value.
     */
    public static final long color46 = n1_2.d(4293648609L);
    public static final long color47 = n1_2.d(4283642424L);
    public static final long color48 = n1_2.d(4293648609L);
    public static final long color49 = n1_2.d(4283515719L);
    public static final long color50 = n1_2.d(4292199110L);
    public static final long color51 = n1_2.d(4288580752L);
    public static final long color52 = n1_2.d(4280293915L);
    public static final long color53 = n1_2.d(4293648609L);
    /**
     * Fifth in darkScheme; it has the same literal as color1 and color28.
     */
    public static final long color54 = n1_2.d(4288168033L);
    public static final long color55 = n1_2.d(4278190080L);
    public static final long color56 = n1_2.d(4294947016L);
    public static final long color57 = n1_2.d(4294940345L);

    /**
     * Passes 27 chosen fields to i1_2.i; color56 in the twentieth position repeats color29's
     * literal, just as color28 repeats color1's in lightScheme.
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
        // Fields appear out of numeric order, for example color13, color15, color14, color16, so a
        // value change belongs in the field, not in the argument order. The trailing zeros, ints
        // and null equal darkScheme's.
        return i1_2.n(color1, color2, color3, color4, color26, color5,
                color6, color7, color8, color9, color10, color11, color12, color17,
                color18, color19, color20, color21, color22, color28,
                color25, color24, color13, color15, color14, color16, color23,
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                -134217728, 65535, null);
    }

    /**
     * No result is stored; each call runs i1_2.i or i1_2.n again.
     */
    @Override
    public f1_2 colorScheme(boolean dark) {
        return dark ? darkScheme() : lightScheme();
    }

    /**
     * Use this instead of colorScheme when only the leading list entry for the flag is needed.
     */
    public long accentColor(boolean dark) {
        return dark ? color29 : color1;
    }

}
