/*
 * Provides two cached composable lambdas, each taking a boolean and drawing either a placeholder
 * avatar icon or nothing. The two content methods differ only in their group and trace keys. Both
 * merge change flags, then draw the same painter, background and tint. getPlaceholderIcon on the
 * singleton returns the first field.
 */
package app.screens;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;

import graphics.Painter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import lambdas.ComposableLambdas;

import material.Icon3;
import material.MaterialTheme;

import painters.PainterResource;

import resources.Drawables;

import runtime.Composer;
import runtime.ComposerKt;

import shapes.Icons;

public final class MyAvatarMessageComposables {

    public static final MyAvatarMessageComposables INSTANCE = new MyAvatarMessageComposables();

    /**
     * Built at class load from placeholderIconContent. Its key matches the one that method passes
     * to traceEventStart.
     */
    public static Function3 placeholderIcon = ComposableLambdas.composableLambda(-412394473, false,
            (Function3<Boolean, Composer, Integer, Unit>) (showAvatar, $composer, $changed) -> placeholderIconContent((boolean) showAvatar, $composer, (int) $changed));

    /**
     * Same shape as placeholderIcon, but bound to secondaryPlaceholderIconContent with its own
     * key.
     */
    public static Function3 secondaryPlaceholderIcon = ComposableLambdas.composableLambda(-298196761, false,
            (Function3<Boolean, Composer, Integer, Unit>) (showAvatar, $composer, $changed) -> secondaryPlaceholderIconContent((boolean) showAvatar, $composer, (int) $changed));

    // Draws the placeholder icon on a themed background when showAvatar is set
    public static final Unit secondaryPlaceholderIconContent(boolean showAvatar, Composer $composer, int $changed) {
        // A clear mask 6 means the caller gave no change state for showAvatar. The composer is
        // then asked, and 4 (changed) or 2 (unchanged) is merged in.
        if (($changed & 6) == 0) {
            $changed |= $composer.changed(showAvatar) ? 4 : 2;
        }
        // shouldExecute is told nothing changed only when $changed & 19 equals 18. For example,
        // $changed 0 with an unchanged value becomes 2, and 2 & 19 = 2, so it still counts as
        // changed.
        if ($composer.shouldExecute(($changed & 19) != 18, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-298196761, $changed, -1, "com.taldelia.nobluetick.screens.screensCommons.ui.ComposableSingletons$MyAvatarViewForDisplayMessageKt.lambda$-298196761.<anonymous> (MyAvatarViewForDisplayMessage.kt:267)");
            }
            // When showAvatar is false, only the other branch's call runs, so nothing is drawn and
            // Unit is still returned.
            if (showAvatar) {
                $composer.X(-1587301249);
                Painter painter = PainterResource.painterResource(Drawables.avatarPlaceholder, $composer, 0);
                String contentDescription = null;
                Modifier modifier = SizeKt.f(BackgroundKt.c(Modifier.Companion, MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).h0(), Icons.e()), 0.0F, 1, null);
                long iction = MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).I();
                Icon3.icon(painter, contentDescription, modifier, iction, $composer, 48, 0);
            } else {
                $composer.X(-1596161669);
            }
            $com.zalrobex.sdk.core.R();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.O();
        }
        return Unit.INSTANCE;
    }

    // Draws the placeholder icon on a themed background when showAvatar is set
    public static final Unit placeholderIconContent(boolean showAvatar, Composer $composer, int $changed) {
        // Same flag logic as secondaryPlaceholderIconContent: a clear mask 6 triggers one composer
        // query, then 4 or 2 is merged in.
        if (($changed & 6) == 0) {
            $changed |= $composer.changed(showAvatar) ? 4 : 2;
        }
        // With $changed 4, 4 & 19 = 4, which is not 18, so shouldExecute is told the parameters
        // changed.
        if ($composer.shouldExecute(($changed & 19) != 18, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-412394473, $changed, -1, "com.taldelia.nobluetick.screens.screensCommons.ui.ComposableSingletons$MyAvatarViewForDisplayMessageKt.lambda$-412394473.<anonymous> (MyAvatarViewForDisplayMessage.kt:134)");
            }
            if (showAvatar) {
                $composer.X(-2037231647);
                Painter painter = PainterResource.painterResource(Drawables.avatarPlaceholder, $composer, 0);
                String contentDescription = null;
                Modifier modifier = SizeKt.f(BackgroundKt.c(Modifier.Companion, MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).h0(), Icons.e()), 0.0F, 1, null);
                long iction = MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).I();
                // No content description is passed, and the tint is read from the theme's color
                // scheme.
                Icon3.icon(painter, contentDescription, modifier, iction, $composer, 48, 0);
            } else {
                $composer.X(-2041898325);
            }
            $com.zalrobex.sdk.core.R();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.O();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getPlaceholderIcon() {
        return placeholderIcon;
    }
}
