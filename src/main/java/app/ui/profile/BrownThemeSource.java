/*
 * Supplies a fixed brown color scheme in a day form and a night form, plus a small block of
 * display data about who requested the theme. Every color field is computed once at class load by
 * passing a raw long to n1_2.d. The two private builders then feed 27 of those fields, in a fixed
 * positional order, to i1_2.n for day or i1_2.i for night. colorScheme picks a builder from its
 * flag, and buildUserInfo packs the getters' results into a UserRequestedTheme.
 */
package app.ui.profile;

import g2.n1_2;

import h1.f1_2;
import h1.i1_2;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.theme2.ColorSchemeProvider;
import app.theme2.UserNamed;
import domain.UserRequestedTheme;

/**
 * One object serves both interfaces, so INSTANCE is at once the scheme provider and the source of
 * requester details; being final, none of its fixed answers can be overridden.
 */
public final class BrownThemeSource implements ColorSchemeProvider, UserNamed {
    /**
     * Shared instance for callers; the class has no instance fields, so every instance answers
     * identically.
     */
    public static final BrownThemeSource INSTANCE = new BrownThemeSource();
    /**
     * Evaluated once during static initialization; several fields repeat a raw argument
     * (brownColor02, 06, 10 and 15 all share one), so change each one that should differ. The day
     * builder draws only from fields 01 to 28 and the night builder only from 31 to 58.
     */
    public static final long brownColor01 = n1_2.d(4288625995L);
    public static final long brownColor02 = n1_2.d(4294967295L);
    public static final long brownColor03 = n1_2.d(4294957787L);
    public static final long brownColor04 = n1_2.d(4282384399L);
    public static final long brownColor05 = n1_2.d(4288430157L);
    public static final long brownColor06 = n1_2.d(4294967295L);
    public static final long brownColor07 = n1_2.d(4294957787L);
    public static final long brownColor08 = n1_2.d(4282384399L);
    public static final long brownColor09 = n1_2.d(4288430157L);
    public static final long brownColor10 = n1_2.d(4294967295L);
    public static final long brownColor11 = n1_2.d(4294957787L);
    public static final long brownColor12 = n1_2.d(4282384399L);
    public static final long brownColor13 = n1_2.d(4290386458L);
    public static final long brownColor14 = n1_2.d(4294957782L);
    public static final long brownColor15 = n1_2.d(4294967295L);
    public static final long brownColor16 = n1_2.d(4282449922L);
    public static final long brownColor17 = n1_2.d(4294966271L);
    public static final long brownColor18 = n1_2.d(4282384398L);
    public static final long brownColor19 = n1_2.d(4294501880L);
    public static final long brownColor20 = n1_2.d(4282384398L);
    public static final long brownColor21 = n1_2.d(4294237662L);
    public static final long brownColor22 = n1_2.d(4283581252L);
    public static final long brownColor23 = n1_2.d(4286935924L);
    public static final long brownColor24 = n1_2.d(4294962413L);
    public static final long brownColor25 = n1_2.d(4284420640L);
    public static final long brownColor26 = n1_2.d(4294947512L);
    public static final long brownColor27 = n1_2.d(4278190080L);
    public static final long brownColor28 = n1_2.d(4288625995L);
    public static final long brownColor29 = n1_2.d(4292329922L);
    public static final long brownColor30 = n1_2.d(4278190080L);
    /**
     * Same raw argument as brownColor26, which the day builder uses in its fifth slot while this
     * field goes to the night builder's first slot.
     */
    public static final long brownColor31 = n1_2.d(4294947512L);
    public static final long brownColor32 = n1_2.d(4284615968L);
    public static final long brownColor33 = n1_2.d(4286588469L);
    public static final long brownColor34 = n1_2.d(4294957787L);
    public static final long brownColor35 = n1_2.d(4294947513L);
    public static final long brownColor36 = n1_2.d(4284420642L);
    public static final long brownColor37 = n1_2.d(4286392631L);
    public static final long brownColor38 = n1_2.d(4294957787L);
    public static final long brownColor39 = n1_2.d(4294947512L);
    public static final long brownColor40 = n1_2.d(4284420641L);
    public static final long brownColor41 = n1_2.d(4286392630L);
    public static final long brownColor42 = n1_2.d(4294957787L);
    public static final long brownColor43 = n1_2.d(4294948011L);
    public static final long brownColor44 = n1_2.d(4287823882L);
    public static final long brownColor45 = n1_2.d(4285071365L);
    public static final long brownColor46 = n1_2.d(4294957782L);
    public static final long brownColor47 = n1_2.d(4282384398L);
    public static final long brownColor48 = n1_2.d(4294957787L);
    public static final long brownColor49 = n1_2.d(4282126362L);
    public static final long brownColor50 = n1_2.d(4294957787L);
    public static final long brownColor51 = n1_2.d(4283581252L);
    public static final long brownColor52 = n1_2.d(4292329922L);
    public static final long brownColor53 = n1_2.d(4288646285L);
    public static final long brownColor54 = n1_2.d(4282384398L);
    public static final long brownColor55 = n1_2.d(4294957787L);
    public static final long brownColor56 = n1_2.d(4288625995L);
    public static final long brownColor57 = n1_2.d(4278190080L);
    public static final long brownColor58 = n1_2.d(4294947512L);
    public static final long brownColor59 = n1_2.d(4283581252L);
    public static final long brownColor60 = n1_2.d(4278190080L);
    public static final long brownColor61 = n1_2.d(4293293185L);

    /**
     * Order is the contract: each color is bound by position, and every argument is a long, so
     * swapping two lines still compiles but moves a color into another slot. Slots mirror the day
     * builder, e.g. slot 5 takes brownColor56 here against brownColor26 there, and slots 20 to 22
     * take 58, 55, 54 against 28, 25, 24.
     */
    private f1_2 buildNightScheme() {
        // The two trailing masks leave all parameters after the first 27 colors at their defaults.
        return i1_2.i(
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
                brownColor46, brownColor53,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                -134217728,
                65535,
                null
        );
    }

    /**
     * Same argument shape as the night builder but calls i1_2.n, with colors from brownColor01 to
     * brownColor28; the trailing masks and null are identical in both calls.
     */
    private f1_2 buildDayScheme() {
        // The two trailing masks leave all parameters after the first 27 colors at their defaults.
        return i1_2.n(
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
                brownColor16, brownColor23,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                -134217728,
                65535,
                null
        );
    }

    /**
     * Nothing is cached: every call runs the chosen builder and its i1_2 call again.
     */
    @Override
    public f1_2 colorScheme(boolean night) {
        return night ? buildNightScheme() : buildDayScheme();
    }

    /**
     * Fixed requester name, reused as the first argument in buildUserInfo.
     */
    @Override
    public String getUserName() {
        return "Avery Stone";
    }

    /**
     * CollectionsKt.listOf with varargs wraps a new fixed-size list on each call, so add or remove
     * on it throws UnsupportedOperationException.
     */
    @Override
    public List<String> getPalette() {
        return CollectionsKt.listOf("#e67481", "#8c474f", "#4d272b", "#331a1d");
    }

    /**
     * Returned as preformatted text; nothing here parses it.
     */
    public String getDateLabel() {
        return "Dec 2, 2022, 11:20 PM";
    }

    /**
     * Constant false for this theme; it becomes the last UserRequestedTheme argument.
     */
    public boolean isHighlighted() {
        return false;
    }

    /**
     * Argument order is name, date label, palette, flag; the first two are both Strings, so
     * swapping them would still compile.
     */
    @Override
    public UserRequestedTheme buildUserInfo() {
        return new UserRequestedTheme(getUserName(), getDateLabel(), getPalette(), isHighlighted());
    }
}
