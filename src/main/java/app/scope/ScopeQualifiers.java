package app.scope;

import k.b_2;

import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import v5.q_2;

/**
 * Each qualifier is built once at class load, so every caller shares one instance per key.
 */
public abstract class ScopeQualifiers {
   @NotNull
   public static final fv.d_2 activityQualifier = new fv.d_2(Reflection.getOrCreateKotlinClass(b_2.class));
   @NotNull
   public static final fv.d_2 componentQualifier = new fv.d_2(Reflection.getOrCreateKotlinClass(ScopedComponent.class));
   @NotNull
   public static final fv.d_2 viewModelQualifier = new fv.d_2(Reflection.getOrCreateKotlinClass(q_2.class));

   @NotNull
   public static final fv.d_2 getComponentQualifier() {
      return componentQualifier;
   }
}
