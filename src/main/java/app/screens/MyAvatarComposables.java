/*
 * Provides a cached composable lambda that, given a boolean, draws a placeholder avatar icon or
 * nothing. The static field wraps placeholderIconContent, getPlaceholderIcon on the singleton
 * returns that same field, and the content method reads its change flags before drawing.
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

public final class MyAvatarComposables {

    public static final MyAvatarComposables INSTANCE = new MyAvatarComposables();

    /**
     * The key passed here matches the one traceEventStart reports below. The Boolean and Integer
     * arguments are unboxed on each call, so nulls throw.
     */
    public static Function3 placeholderIcon = ComposableLambdas.composableLambda(1240239767, false,
            (Function3<Boolean, Composer, Integer, Unit>) (showAvatar, $composer, $changed) -> placeholderIconContent((boolean) showAvatar, $composer, (int) $changed));

    // Draws the placeholder icon on a themed background when showAvatar is set
    public static final Unit placeholderIconContent(boolean showAvatar, Composer $composer, int $changed) {
        // Fills in showAvatar's change state only when the caller has not. A clear mask 6 triggers
        // one composer query, then 4 marks a reported change and 2 no change.
        if (($changed & 6) == 0) {
            $changed |= $composer.changed(showAvatar) ? 4 : 2;
        }
        // The first argument is false only for $changed & 19 == 18. A caller passing 18 lands
        // there, because 18 & 6 is nonzero and skips the query, while 4 gives 4 & 19 = 4 and
        // counts as changed.
        if ($composer.shouldExecute(($changed & 19) != 18, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1240239767, $changed, -1, "com.taldelia.nobluetick.screens.screensCommons.ui.ComposableSingletons$MyAvatarViewKt.lambda$1240239767.<anonymous> (MyAvatarView.kt:129)");
            }
            if (showAvatar) {
                $composer.X(-1620711217);
                Painter painter = PainterResource.painterResource(Drawables.avatarPlaceholder, $composer, 0);
                String contentDescription = null;
                Modifier modifier = SizeKt.f(BackgroundKt.c(Modifier.Companion, MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).h0(), Icons.e()), 0.0F, 1, null);
                long iction = MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).I();
                // No content description is passed, and the tint is the long read from the theme's
                // color scheme just above.
                Icon3.icon(painter, contentDescription, modifier, iction, $composer, 48, 0);
            } else {
                $composer.X(-1624848725);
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
