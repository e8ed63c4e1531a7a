/*
 * Ties a Koin scope to the lifetime of an Android ViewModel. When the ViewModel is cleared, the
 * held scope is closed if it is still open, and the reference is dropped.
 */
package app.scope;

import androidx.lifecycle.ViewModel;

import org.koin.core.scope.Scope;

import org.jetbrains.annotations.Nullable;

public final class ScopeViewModel extends ViewModel {
   @Nullable
   public Scope scope;

   @Override
   protected void onCleared() {
      super.onCleared();
      Scope current = this.scope;
      if (current != null) {
         boolean closed = current.getClosed();
         // Skipping an already closed scope avoids closing it a second time. The field is set to
         // null in every case, so a cleared ViewModel no longer holds the scope.
         if (!closed) {
            current.getLogger().debug("Closing scope " + this.scope);
            current.close();
         }
      }

      this.scope = null;
   }

   @Nullable
   public final Scope getScope() {
      return this.scope;
   }

   public final void setScope(@Nullable Scope scope) {
      this.scope = scope;
   }
}
