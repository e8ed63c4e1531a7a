/*
 * Both static methods take a no-argument function: execute delegates to launch, and launch returns
 * without invoking it.
 */
package app.di;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public abstract class FunctionRunner {
   public static final void execute(@NotNull Function0 function) {
      launch(function);
   }

   public static final void launch(@NotNull Function0 function) {
   }
}
