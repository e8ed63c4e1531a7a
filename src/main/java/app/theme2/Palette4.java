/*
 * Represents a palette through static longs, each set once at class initialization to n1_2.d of a
 * literal. colorScheme passes one ordered list to i1_2.i when the flag is true and another to
 * i1_2.n when it is false, and accentColor hands back the head of that list. The lists correspond
 * slot by slot, with colorN in the light list facing colorN+28 in the dark list.
 */
package app.theme2;

import g2.n1_2;

import h1.f1_2;
import h1.i1_2;

public final class Palette4 implements ColorSchemeProvider {

    /**
     * Shared instance with no instance state.
     */
    public static final Palette4 INSTANCE = new Palette4();

    // Light colors
    public static final long color1 = n1_2.d(4278217315L);
    /**
     * color6, color10 and color15 share this literal.
     */
    public static final long color2 = n1_2.d(4294967295L);
    /**
     * color32 takes this literal in the dark list, one slot after color3's own; color36 likewise
     * repeats color7 and color40 repeats color11.
     */
    public static final long color3 = n1_2.d(4283300844L);
    public static final long color4 = n1_2.d(4278198301L);
    public static final long color5 = n1_2.d(4283065184L);
    public static final long color6 = n1_2.d(4294967295L);
    public static final long color7 = n1_2.d(4291619044L);
    public static final long color8 = n1_2.d(4278525725L);
    public static final long color9 = n1_2.d(4282868090L);
    public static final long color10 = n1_2.d(4294967295L);
    public static final long color11 = n1_2.d(4291749375L);
    public static final long color12 = n1_2.d(4278197555L);
    public static final long color13 = n1_2.d(4290386458L);
    public static final long color14 = n1_2.d(4294957782L);
    public static final long color15 = n1_2.d(4294967295L);
    public static final long color16 = n1_2.d(4282449922L);
    /**
     * color17 and color19 share a literal here, so the fourteenth and sixteenth light arguments
     * are equal, while their dark partners color45 and color47 differ.
     */
    public static final long color17 = n1_2.d(4294639099L);
    /**
     * color20, color45 and color52 use this literal too.
     */
    public static final long color18 = n1_2.d(4279835676L);
    public static final long color19 = n1_2.d(4294639099L);
    public static final long color20 = n1_2.d(4279835676L);
    public static final long color21 = n1_2.d(4292535778L);
    public static final long color22 = n1_2.d(4282337607L);
    public static final long color23 = n1_2.d(4285495671L);
    public static final long color24 = n1_2.d(4293915120L);
    public static final long color25 = n1_2.d(4281151792L);
    public static final long color26 = n1_2.d(4279295696L);
    public static final long color27 = n1_2.d(4278190080L);
    public static final long color28 = n1_2.d(4278217315L);
    // Dark colors
    public static final long color29 = n1_2.d(4279295696L);
    /**
     * Computed by a method call, so not a compile-time constant; dependent classes read the
     * current value instead of an inlined copy.
     */
    public static final long color30 = n1_2.d(4278204211L);
    public static final long color31 = n1_2.d(4278210634L);
    public static final long color32 = n1_2.d(4283300844L);
    public static final long color33 = n1_2.d(4289842376L);
    public static final long color34 = n1_2.d(4280038706L);
    public static final long color35 = n1_2.d(4281486152L);
    public static final long color36 = n1_2.d(4291619044L);
    public static final long color37 = n1_2.d(4289710567L);
    public static final long color38 = n1_2.d(4279710282L);
    public static final long color39 = n1_2.d(4281289057L);
    public static final long color40 = n1_2.d(4291749375L);
    public static final long color41 = n1_2.d(4294948011L);
    public static final long color42 = n1_2.d(4287823882L);
    public static final long color43 = n1_2.d(4285071365L);
    public static final long color44 = n1_2.d(4294957782L);
    public static final long color45 = n1_2.d(4279835676L);
    /**
     * Same literal as color48 and color53.
     */
    public static final long color46 = n1_2.d(4292928481L);
    public static final long color47 = n1_2.d(4279446315L);
    public static final long color48 = n1_2.d(4292928481L);
    public static final long color49 = n1_2.d(4282337607L);
    public static final long color50 = n1_2.d(4290693574L);
    public static final long color51 = n1_2.d(4287206289L);
    public static final long color52 = n1_2.d(4279835676L);
    public static final long color53 = n1_2.d(4292928481L);
    public static final long color54 = n1_2.d(4278217315L);
    public static final long color55 = n1_2.d(4278190080L);
    public static final long color56 = n1_2.d(4279295696L);
    public static final long color57 = n1_2.d(4278246349L);

    /**
     * Passes 27 fields to i1_2.i. The fifth, color54, carries color1's literal, while
     * lightScheme's fifth, color26, carries color29's, so each mode's list embeds the other mode's
     * accentColor value.
     */
    private f1_2 darkScheme() {

        // The zero longs, the two ints and the null are repeated verbatim in lightScheme.
        return i1_2.i(color29, color30, color31, color32, color54, color33, color34,
                color35, color36, color37, color38, color39, color40, color45, color46,
                color47, color48, color49, color50, color56, color53, color52,
                color41, color43, color42, color44, color51,
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                -134217728, 65535, null);
    }

    /**
     * Argument order jumps around: color28 follows color22 and color24 follows color25, so keep
     * each field at its position when changing values.
     */
    private f1_2 lightScheme() {
        return i1_2.n(color1, color2, color3, color4, color26, color5,
                color6, color7, color8, color9, color10, color11, color12, color17,
                color18, color19, color20, color21, color22, color28,
                color25, color24, color13, color15, color14, color16, color23,
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                -134217728, 65535, null);
    }

    /**
     * Repeats the i1_2 call on every invocation; no result is held.
     */
    @Override
    public f1_2 colorScheme(boolean dark) {
        return dark ? darkScheme() : lightScheme();
    }

    /**
     * Returns a field directly, with no i1_2 call, and always equals colorScheme's first argument
     * for the same flag.
     */
    public long accentColor(boolean dark) {
        return dark ? color29 : color1;
    }

}
