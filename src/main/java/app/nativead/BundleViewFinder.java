/*
 * Looks up views by string key: a Bundle maps each key to an int view ID, and the ID is then
 * searched for under a given root view.
 */
package app.nativead;

import android.os.Bundle;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BundleViewFinder {
   @NotNull
   public final Bundle bundle;

   public BundleViewFinder(@NotNull Bundle bundle) {
      this.bundle = bundle;
   }

   @Nullable
   public final View findViewByKey(@NotNull View view, @NotNull String key) {
      // A missing key returns null without searching. A present key whose ID has no match under
      // the root also returns null, because findViewById does.
      if (this.bundle.containsKey(key)) {
         view = view.findViewById(this.bundle.getInt(key));
         return view;
      } else {
         return null;
      }
   }
}
