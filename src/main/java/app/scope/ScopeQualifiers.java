/*
 * Holds three Koin type qualifiers, built once when the class initializes, from ComponentActivity,
 * ScopedComponent and Fragment. Only the ScopedComponent qualifier has a getter; the other two are
 * read through their public static fields.
 */
package app.scope;

import androidx.activity.ComponentActivity;

import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import androidx.fragment.app.Fragment;

public abstract class ScopeQualifiers {
   @NotNull
   public static final org.koin.core.qualifier.TypeQualifier activityQualifier = new org.koin.core.qualifier.TypeQualifier(Reflection.getOrCreateKotlinClass(ComponentActivity.class));
   @NotNull
   public static final org.koin.core.qualifier.TypeQualifier componentQualifier = new org.koin.core.qualifier.TypeQualifier(Reflection.getOrCreateKotlinClass(ScopedComponent.class));
   @NotNull
   public static final org.koin.core.qualifier.TypeQualifier viewModelQualifier = new org.koin.core.qualifier.TypeQualifier(Reflection.getOrCreateKotlinClass(Fragment.class));

   @NotNull
   public static final org.koin.core.qualifier.TypeQualifier getComponentQualifier() {
      return componentQualifier;
   }
}
