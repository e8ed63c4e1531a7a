/*
 * Builds one line of text from a localized developed-by string, a space and a fixed name set under
 * its own span style, then passes that text with the caller's modifier to md_2.k. The caller's
 * changed mask is widened into dirty, the body runs only when q accepts that mask, and a restart
 * lambda is registered last.
 */
package aboutapp;

import androidx.compose.ui.e_2;

import h1.g3_2;
import h1.md_2;

import k3.i2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l1.h4_2;
import l1.m3_2;
import l1.o_2;
import l1.y_2;

import res.StringResources;

public abstract class DevelopedByTextKt {
   public static final void DevelopedByText(e_2 modifier, o_2 composer, int changed, int defaults) {
      int dirty = changed;
      o_2 $composer = composer.h(503887965);
      // Bit 0 of defaults marks an omitted modifier; dirty then gets 6, and inside the body the
      // modifier is replaced by e_2.a_5.
      int modifierDefault = defaults & 1;
      e_2 currentModifier;
      if (modifierDefault != 0) {
         dirty = changed | 6;
         currentModifier = modifier;
      } else if ((changed & 6) == 0) {
         currentModifier = modifier;
         dirty = ($composer.W(modifier) ? 4 : 2) | changed;
      } else {
         currentModifier = modifier;
      }

      // Example: defaults = 1 and changed = 0 give dirty = 6, so dirty & 3 is 2 and q's first
      // argument is false.
      if ($composer.q((dirty & 3) != 2, dirty & 1)) {
         if (modifierDefault != 0) {
            currentModifier = e_2.a_5;
         }

         if (y_2.L()) {
            y_2.U(503887965, dirty, -1, "com.example.nobluetick.screens.aboutAppScreen.DevelopedByText (DevelopedByText.kt:14)");
         }

         $composer.X(-1094966883);
         k3.e_2.b_2 builder = new k3.e_2.b_2(0, 1, null);
         builder.f(f3.f_2.a(StringResources.developedBy, $composer, 0));
         builder.f(" ");
         int styleIndex = builder.n(new i2_2(0L, 0L, null, o3.q_2.c(o3.q_2.b.a()), null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65527, null));

         // The index from n is handed back to l in finally, so only the name falls under the
         // pushed style, even if appending throws.
         try {
            builder.f("Alex Morgan");
            Unit unit = Unit.INSTANCE;
         } finally {
            builder.l(styleIndex);
         }

         k3.e_2 text = builder.o();
         $composer.R();
         // dirty << 3 & 0x70 moves the modifier bits from 0x0E to 0x70 because the modifier is the
         // second argument here; dirty = 4 gives 32.
         md_2.k(text, currentModifier, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, g3_2.a.e($composer, g3_2.b).c(), $composer, dirty << 3 & 0x70, 0, 262140);
         if (y_2.L()) {
            y_2.T();
         }
      } else {
         $composer.O();
      }

      h4_2 scope = $composer.m();
      if (scope != null) {
         e_2 restartModifier = currentModifier;
         // Restarts this composable with the original arguments on recomposition.
         scope.a((Function2<o_2, Integer, Unit>) (restartComposer, restartChanged) -> {
            // Passes changed with bit 0 set, not dirty, so the mask is rebuilt on restart.
            DevelopedByText(restartModifier, restartComposer, m3_2.a(changed | 1), defaults);
            return Unit.INSTANCE;
         });
      }

   }
}
