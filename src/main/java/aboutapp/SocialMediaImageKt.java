/*
 * Shows the drawable resource named by drawableId inside a tb_2.c container that gets the caller's
 * modifier and g_2.e(). The same g_2.e() value is applied through d2.f_2.a to the image's own
 * modifier chain. dirty packs the modifier state in bits 1–3 and drawableId in bits 4–6. When q
 * accepts the mask, the container runs a content lambda that reads drawableId on each run, and a
 * restart lambda is registered in either case.
 */
package aboutapp;

import androidx.compose.ui.e_2;

import d0.a1_2;

import f3.c_2;

import g2.m1_2;

import h1.tb_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import l1.h4_2;
import l1.m3_2;
import l1.o_2;
import l1.y_2;

import r0.g_2;

import t1.v_2;

public abstract class SocialMediaImageKt {
   public static final void SocialMediaImage(e_2 modifier, int drawableId, o_2 composer, int changed, int defaults) {
      int dirty = changed;
      o_2 $composer = composer.h(-508633302);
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

      // drawableId adds 32 when d returns true and 16 otherwise; bits 0x30 already set by the
      // caller are kept.
      if ((changed & 0x30) == 0) {
         dirty |= $composer.d(drawableId) ? 32 : 16;
      }

      // 0x13 keeps bits 0, 1 and 4. Example: changed = 0 with W and d both false gives dirty = 18,
      // so the else branch calls O.
      if ($composer.q((dirty & 0x13) != 18, dirty & 1)) {
         if (modifierDefault != 0) {
            currentModifier = e_2.a_5;
         }

         if (y_2.L()) {
            y_2.U(-508633302, dirty, -1, "com.example.nobluetick.screens.aboutAppScreen.SocialMediaImage (SocialMediaImage.kt:19)");
         }

         tb_2.c(currentModifier, g_2.e(), m1_2.b.e(), 0L, 0.0F, 0.0F, null,
               v_2.e(1779369903, true, (Function2<o_2, Integer, Unit>) (contentComposer, contentChanged) -> {
                  // The content lambda tests its own mask, not dirty, so it can run or skip apart
                  // from the outer body.
                  if (contentComposer.q((contentChanged & 3) != 2, contentChanged & 1)) {
                     if (y_2.L()) {
                        y_2.U(1779369903, contentChanged, -1, "com.example.nobluetick.screens.aboutAppScreen.SocialMediaImage.<anonymous> (SocialMediaImage.kt:27)");
                     }

                     a1_2.c(c_2.c(drawableId, contentComposer, 0), null,
                           androidx.compose.foundation.layout.f_2.n(androidx.compose.foundation.layout.g_2.f(d2.f_2.a(e_2.a_5,
                           g_2.e()), 0.0F, 1, null), x3.i_2.f(4)), null, x2.f_2.a.a(), 0.0F, null, contentComposer, 24624, 104);
                     if (y_2.L()) {
                        y_2.T();
                     }
                  } else {
                     contentComposer.O();
                  }
                  return Unit.INSTANCE;
               }, $composer, 54),
               $composer, dirty & 0xe | 0xc00180, 120);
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
            SocialMediaImage(restartModifier, drawableId, restartComposer, m3_2.a(changed | 1), defaults);
            return Unit.INSTANCE;
         });
      }

   }
}
