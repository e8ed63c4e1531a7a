/*
 * Provides a fixed pink color scheme for day and night use, together with the requester details
 * shown alongside it. Each color constant is produced once at class load by n1_2.d from a raw
 * long. The private builders hand 27 of these constants, in fixed slot order, to i1_2.n for day or
 * to i1_2.i for night. colorScheme selects between them by its flag, and buildUserInfo gathers the
 * getters into a UserRequestedTheme.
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
 * Serves as scheme provider and requester-detail source at once; final, so its constant answers
 * cannot be overridden.
 */
public final class PinkThemeSource implements ColorSchemeProvider, UserNamed {
    /**
     * Shared instance; with no instance fields, any instance gives the same results.
     */
    public static final PinkThemeSource INSTANCE = new PinkThemeSource();
    /**
     * Computed once at class initialization. Raw arguments recur, such as pinkColor18, 20, 47 and
     * 54 sharing one value, so change each field that should differ. Fields 01 to 28 feed only the
     * day builder and 31 to 58 only the night builder.
     */
    public static final long pinkColor01 = n1_2.d(4288818565L);
    public static final long pinkColor02 = n1_2.d(4294967295L);
    public static final long pinkColor03 = n1_2.d(4294957293L);
    public static final long pinkColor04 = n1_2.d(4282056750L);
    public static final long pinkColor05 = n1_2.d(4289855624L);
    public static final long pinkColor06 = n1_2.d(4294967295L);
    public static final long pinkColor07 = n1_2.d(4294957291L);
    public static final long pinkColor08 = n1_2.d(4282122283L);
    public static final long pinkColor09 = n1_2.d(4289986688L);
    public static final long pinkColor10 = n1_2.d(4294967295L);
    public static final long pinkColor11 = n1_2.d(4294957289L);
    public static final long pinkColor12 = n1_2.d(4282122280L);
    public static final long pinkColor13 = n1_2.d(4290386458L);
    public static final long pinkColor14 = n1_2.d(4294957782L);
    public static final long pinkColor15 = n1_2.d(4294967295L);
    public static final long pinkColor16 = n1_2.d(4282449922L);
    public static final long pinkColor17 = n1_2.d(4294966271L);
    public static final long pinkColor18 = n1_2.d(4280228381L);
    public static final long pinkColor19 = n1_2.d(4293384935L);
    public static final long pinkColor20 = n1_2.d(4280228381L);
    public static final long pinkColor21 = n1_2.d(4293910245L);
    public static final long pinkColor22 = n1_2.d(4283384906L);
    public static final long pinkColor23 = n1_2.d(4286673786L);
    public static final long pinkColor24 = n1_2.d(4294569713L);
    public static final long pinkColor25 = n1_2.d(4281610033L);
    public static final long pinkColor26 = n1_2.d(4294946272L);
    public static final long pinkColor27 = n1_2.d(4278190080L);
    public static final long pinkColor28 = n1_2.d(4288818565L);
    public static final long pinkColor29 = n1_2.d(4292068041L);
    public static final long pinkColor30 = n1_2.d(4278190080L);
    /**
     * Repeats the raw argument of pinkColor26 and pinkColor58; this one sits first in the night
     * list, pinkColor58 twentieth.
     */
    public static final long pinkColor31 = n1_2.d(4294946272L);
    public static final long pinkColor32 = n1_2.d(4284416077L);
    public static final long pinkColor33 = n1_2.d(4286843755L);
    public static final long pinkColor34 = n1_2.d(4294957293L);
    public static final long pinkColor35 = n1_2.d(4294946523L);
    public static final long pinkColor36 = n1_2.d(4284547144L);
    public static final long pinkColor37 = n1_2.d(4287103079L);
    public static final long pinkColor38 = n1_2.d(4294957291L);
    public static final long pinkColor39 = n1_2.d(4294946775L);
    public static final long pinkColor40 = n1_2.d(4284612676L);
    public static final long pinkColor41 = n1_2.d(4287234145L);
    public static final long pinkColor42 = n1_2.d(4294957289L);
    public static final long pinkColor43 = n1_2.d(4294948011L);
    public static final long pinkColor44 = n1_2.d(4287823882L);
    public static final long pinkColor45 = n1_2.d(4285071365L);
    public static final long pinkColor46 = n1_2.d(4294957782L);
    public static final long pinkColor47 = n1_2.d(4280228381L);
    public static final long pinkColor48 = n1_2.d(4293583075L);
    public static final long pinkColor49 = n1_2.d(4282858563L);
    public static final long pinkColor50 = n1_2.d(4293583075L);
    public static final long pinkColor51 = n1_2.d(4283384906L);
    public static final long pinkColor52 = n1_2.d(4292068041L);
    public static final long pinkColor53 = n1_2.d(4288384404L);
    public static final long pinkColor54 = n1_2.d(4280228381L);
    public static final long pinkColor55 = n1_2.d(4293583075L);
    public static final long pinkColor56 = n1_2.d(4288818565L);
    public static final long pinkColor57 = n1_2.d(4278190080L);
    public static final long pinkColor58 = n1_2.d(4294946272L);
    public static final long pinkColor59 = n1_2.d(4283384906L);
    public static final long pinkColor60 = n1_2.d(4278190080L);
    public static final long pinkColor61 = n1_2.d(4294933719L);

    /**
     * Colors bind purely by position and all are longs, so a reordered line compiles yet lands in
     * the wrong slot. Each slot mirrors the day call: slot 5 takes pinkColor56 against
     * pinkColor26, slot 23 pinkColor43 against pinkColor13, and slot 27 pinkColor53 against
     * pinkColor23.
     */
    private f1_2 buildNightScheme() {
        // The two trailing masks leave all parameters after the first 27 colors at their defaults.
        return i1_2.i(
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
                pinkColor46, pinkColor53,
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
     * Matches the night builder's argument shape but calls i1_2.n and draws from pinkColor01 to
     * pinkColor28; the trailing masks and null are the same in both.
     */
    private f1_2 buildDayScheme() {
        // The two trailing masks leave all parameters after the first 27 colors at their defaults.
        return i1_2.n(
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
                pinkColor16, pinkColor23,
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
     * Each call reruns the selected builder; no scheme is stored here.
     */
    @Override
    public f1_2 colorScheme(boolean night) {
        return night ? buildNightScheme() : buildDayScheme();
    }

    /**
     * Constant requester name, later passed first to the UserRequestedTheme constructor.
     */
    @Override
    public String getUserName() {
        return "Robin Vale";
    }

    /**
     * listOf builds a new fixed-size list every call; callers that add or remove get
     * UnsupportedOperationException.
     */
    @Override
    public List<String> getPalette() {
        return CollectionsKt.listOf("#ff7cd7", "#ff49c7", "#ff16b7", "#ffe2f6");
    }

    /**
     * Preformatted label passed through unchanged to buildUserInfo.
     */
    public String getDateLabel() {
        return "Jan 14, 2023, 1:59 PM";
    }

    /**
     * Constant true here, the reverse of the brown source.
     */
    public boolean isHighlighted() {
        return true;
    }

    /**
     * Arguments go in the order name, date label, palette, flag; since the first two are both
     * Strings, the compiler would not catch them being swapped.
     */
    @Override
    public UserRequestedTheme buildUserInfo() {
        return new UserRequestedTheme(getUserName(), getDateLabel(), getPalette(), isHighlighted());
    }
}
