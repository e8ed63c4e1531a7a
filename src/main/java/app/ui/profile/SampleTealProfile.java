/*
 * Exposes one shared profile that produces card data and a colour scheme for either theme mode
 * from fixed constants. Every static long field is initialized through n1_2.d during class
 * initialization and is never reassigned. buildCard collects the four getter results into a
 * UserRequestedTheme. colorScheme delegates to lightScheme or darkScheme, and each of those passes
 * its own 27 fields positionally to a builder in i1_2.
 */
package app.ui.profile;

import g2.n1_2;

import h1.f1_2;
import h1.i1_2;

import java.util.List;

import app.theme2.ColorSchemeProvider;
import app.theme2.UserNamed;
import domain.UserRequestedTheme;
import kotlin.collections.CollectionsKt;

public final class SampleTealProfile implements ColorSchemeProvider, UserNamed {
    /**
     * Because it is declared first, this instance exists before any colour field below is
     * assigned. The empty implicit constructor does not read them, and that must stay so for the
     * values to be meaningful.
     */
    public static final SampleTealProfile instance = new SampleTealProfile();

    /**
     * Each field's initializer runs exactly once, in source order, when the class loads. Scheme
     * builds then read the stored long and do not repeat the n1_2.d call.
     */
    public static final long primary = n1_2.d(4278216574L);

    public static final long onPrimary = n1_2.d(4294967295L);

    public static final long primaryContainer = n1_2.d(4290112511L);

    public static final long onPrimaryContainer = n1_2.d(4278198056L);

    public static final long inversePrimary = n1_2.d(4283196010L);

    /**
     * Its argument matches onPrimary, tertiary and onBackground. Each is a distinct field, so
     * editing one leaves the others untouched.
     */
    public static final long secondary = n1_2.d(4294967295L);

    public static final long onSecondary = n1_2.d(4291815152L);

    public static final long secondaryContainer = n1_2.d(4278656550L);

    public static final long onSecondaryContainer = n1_2.d(4284046462L);

    public static final long tertiary = n1_2.d(4294967295L);

    public static final long onTertiary = n1_2.d(4292927743L);

    public static final long tertiaryContainer = n1_2.d(4279638327L);

    public static final long onTertiaryContainer = n1_2.d(4290386458L);

    public static final long background = n1_2.d(4294957782L);

    public static final long onBackground = n1_2.d(4294967295L);

    public static final long surface = n1_2.d(4282449922L);

    public static final long onSurface = n1_2.d(4294704382L);

    public static final long surfaceVariant = n1_2.d(4279835677L);

    public static final long onSurfaceVariant = n1_2.d(4292270818L);

    public static final long surfaceTint = n1_2.d(4279835677L);

    public static final long inverseSurface = n1_2.d(4292601064L);

    public static final long inverseOnSurface = n1_2.d(4282402892L);

    public static final long error = n1_2.d(4285560956L);

    public static final long onError = n1_2.d(4293915122L);

    public static final long errorContainer = n1_2.d(4281217330L);

    public static final long onErrorContainer = n1_2.d(4282701567L);

    public static final long outline = n1_2.d(4278190080L);

    /**
     * Uses the same argument as primary and onSurfaceMuted, so keeping them equal requires editing
     * all three.
     */
    public static final long outlineVariant = n1_2.d(4278216574L);

    public static final long scrim = n1_2.d(4290758860L);

    public static final long surfaceBright = n1_2.d(4278190080L);

    public static final long surfaceDim = n1_2.d(4282701567L);

    public static final long surfaceContainer = n1_2.d(4278203715L);

    public static final long surfaceContainerHigh = n1_2.d(4278210144L);

    public static final long surfaceContainerHighest = n1_2.d(4290112511L);

    public static final long surfaceContainerLow = n1_2.d(4289972948L);

    public static final long surfaceContainerLowest = n1_2.d(4280103739L);

    public static final long primaryFixed = n1_2.d(4281616978L);

    public static final long primaryFixedDim = n1_2.d(4291815152L);

    public static final long onPrimaryFixed = n1_2.d(4290954219L);

    public static final long onPrimaryFixedVariant = n1_2.d(4281019981L);

    public static final long secondaryFixed = n1_2.d(4282532965L);

    public static final long secondaryFixedDim = n1_2.d(4292927743L);

    public static final long onSecondaryFixed = n1_2.d(4294948011L);

    public static final long onSecondaryFixedVariant = n1_2.d(4287823882L);

    public static final long tertiaryFixed = n1_2.d(4285071365L);

    public static final long tertiaryFixedDim = n1_2.d(4294957782L);

    public static final long onTertiaryFixed = n1_2.d(4279835677L);

    public static final long onTertiaryFixedVariant = n1_2.d(4292994020L);

    public static final long inverseOnPrimary = n1_2.d(4280955960L);

    public static final long shadow = n1_2.d(4292994020L);

    public static final long dividerColor = n1_2.d(4282402892L);

    public static final long selectionColor = n1_2.d(4290758860L);

    public static final long rippleColor = n1_2.d(4287206038L);

    public static final long hoverColor = n1_2.d(4279835677L);

    public static final long focusColor = n1_2.d(4292994020L);

    public static final long onSurfaceMuted = n1_2.d(4278216574L);

    public static final long onSurfaceDisabled = n1_2.d(4278190080L);

    public static final long surfaceDisabled = n1_2.d(4282701567L);

    public static final long onBackgroundMuted = n1_2.d(4282402892L);

    public static final long errorFixed = n1_2.d(4278190080L);

    public static final long onErrorFixed = n1_2.d(4278959846L);

    @Override
    public String getUserName() {
        // Returns a constant string that becomes the first argument of the card built by
        // buildCard.
        return "Robin Placeholder";
    }

    @Override
    public List<String> getColors() {
        // Wraps a freshly allocated four-element array with listOf on every call. Callers never
        // share a list between calls, and the order of the four strings is fixed.
        return CollectionsKt.listOf(new String[]{"#0bbee6", "#07748c", "#043f4d", "#032a33"});
    }

    public String getJoinDate() {
        // Returns ready-formatted text, not a parsed date. buildCard forwards it as the second
        // argument exactly as written.
        return "Dec 21, 2022, 2:38 AM";
    }

    public boolean isVerified() {
        // Returns a constant true, so buildCard always marks this profile's card verified.
        return true;
    }

    @Override
    public UserRequestedTheme buildCard() {
        // Order is name, join date, colours, verified. The first two are Strings, so reversing
        // them would still compile and would yield a card with the fields exchanged.
        return new UserRequestedTheme(getUserName(), getJoinDate(), getColors(), isVerified());
    }

    /**
     * Calls i1_2.n with 27 colour fields in a positional order that differs from the declarations;
     * for instance onErrorContainer is fifth and onBackground precedes background. Every value is
     * a long, so a reordering compiles and quietly assigns colours to the wrong slots. The zeros,
     * the two masks and the null belong after them.
     */
    private f1_2 lightScheme() {
        return i1_2.n(
                primary,
                onPrimary,
                primaryContainer,
                onPrimaryContainer,
                onErrorContainer,
                inversePrimary,
                secondary,
                onSecondary,
                secondaryContainer,
                onSecondaryContainer,
                tertiary,
                onTertiary,
                tertiaryContainer,
                onSurface,
                surfaceVariant,
                onSurfaceVariant,
                surfaceTint,
                inverseSurface,
                inverseOnSurface,
                outlineVariant,
                errorContainer,
                onError,
                onTertiaryContainer,
                onBackground,
                background,
                surface,
                error,
                // trailing zeros and masks select the callee's default arguments
                0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0,
                -0x8000000,
                65535,
                null
        );
    }

    /**
     * Passes a set of 27 fields that does not overlap with lightScheme's to i1_2.i, followed by
     * the same trailing arguments. A change meant for both modes has to be made in both methods.
     */
    private f1_2 darkScheme() {
        return i1_2.i(
                surfaceDim,
                surfaceContainer,
                surfaceContainerHigh,
                surfaceContainerHighest,
                onSurfaceMuted,
                surfaceContainerLow,
                surfaceContainerLowest,
                primaryFixed,
                primaryFixedDim,
                onPrimaryFixed,
                onPrimaryFixedVariant,
                secondaryFixed,
                secondaryFixedDim,
                onTertiaryFixed,
                onTertiaryFixedVariant,
                inverseOnPrimary,
                shadow,
                dividerColor,
                selectionColor,
                surfaceDisabled,
                focusColor,
                hoverColor,
                onSecondaryFixed,
                tertiaryFixed,
                onSecondaryFixedVariant,
                tertiaryFixedDim,
                rippleColor,
                // trailing zeros and masks select the callee's default arguments
                0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0,
                -0x8000000,
                65535,
                null
        );
    }

    @Override
    public f1_2 colorScheme(boolean darkTheme) {
        // No scheme is stored: each call rebuilds through darkScheme when the flag is true and
        // through lightScheme when it is false.
        return darkTheme ? darkScheme() : lightScheme();
    }
}
