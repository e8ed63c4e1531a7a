package app.scope;

import androidx.lifecycle.d1_2;

import iv.b_2;

import org.jetbrains.annotations.Nullable;

public final class ScopeViewModel extends d1_2 {
   @Nullable
   public b_2 scope;

   @Override
   public void f() {
      super.f();
      b_2 current = this.scope;
      if (current != null) {
         boolean closed = current.g();
         if (!closed) {
            current.k().a("Closing scope " + this.scope);
            current.c();
         }
      }

      this.scope = null;
   }

   @Nullable
   public final b_2 getScope() {
      return this.scope;
   }

   public final void setScope(@Nullable b_2 scope) {
      this.scope = scope;
   }
}
