/*
 * The static hook accepts a PersistentDivDataObserver and returns without registering or calling
 * it.
 */
package app.div;

import androidx.annotation.NonNull;

import com.yandex.div.core.downloader.PersistentDivDataObserver;

public abstract class DivObserverStub {
   public static void attachObserver(@NonNull PersistentDivDataObserver observer) {
   }
}
