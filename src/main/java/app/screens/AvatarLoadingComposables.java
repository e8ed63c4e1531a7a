/*
 * Supplies a cached composable lambda that takes a boolean and either draws a placeholder avatar
 * icon or draws nothing. The public static field wraps placeholderIconContent through
 * ComposableLambdas, INSTANCE exposes that field through getPlaceholderIcon, and the content
 * method uses its change flags to decide how to call shouldExecute before drawing.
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

public final class AvatarLoadingComposables {

    public static final AvatarLoadingComposables INSTANCE = new AvatarLoadingComposables();

    /**
     * Created once at class load. Invoking it unboxes the Boolean and Integer arguments, so a null
     * for either throws NullPointerException.
     */
    public static Function3 placeholderIcon = ComposableLambdas.composableLambda(1315759906, false,
            (Function3<Boolean, Composer, Integer, Unit>) (showAvatar, $composer, $changed) -> placeholderIconContent((boolean) showAvatar, $composer, (int) $changed));

    // Draws the placeholder icon on a themed background when showAvatar is set
    public static final Unit placeholderIconContent(boolean showAvatar, Composer $composer, int $changed) {
        // If the caller left the bits under mask 6 clear, the composer is asked about showAvatar,
        // and 4 is merged in on a reported change, 2 otherwise.
        if (($changed & 6) == 0) {
            $changed |= $composer.changed(showAvatar) ? 4 : 2;
        }
        // shouldExecute gets false as its first argument only when $changed & 19 equals 18. For
        // example, the 2 from the step above gives 2 & 19 = 2, so it is told the parameters
        // changed.
        if ($composer.shouldExecute(($changed & 19) != 18, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1315759906, $changed, -1, "com.taldelia.nobluetick.screens.screensCommons.ui.ComposableSingletons$AvatarWithLazyBitmapLoadingUIKt.lambda$1315759906.<anonymous> (AvatarWithLazyBitmapLoadingUI.kt:145)");
            }
            if (showAvatar) {
                $composer.X(1931853924);
                Painter painter = PainterResource.painterResource(Drawables.avatarPlaceholder, $composer, 0);
                String contentDescription = null;
                Modifier modifier = SizeKt.f(BackgroundKt.c(Modifier.Companion, MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).h0(), Icons.e()), 0.0F, 1, null);
                long iction = MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable).I();
                Icon3.icon(painter, contentDescription, modifier, iction, $composer, 48, 0);
            } else {
                $composer.X(1926906944);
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
