/*
 * Gives access to a GeneralDataStore and a WeplanSdkHelper from Koin, each resolved only when
 * first read. The constructor wraps a DataStoreFactory and a CoreFactory, both bound to this
 * object as their Koin component, in Lazy values. The two getters read those Lazy values, so each
 * Koin lookup runs once per provider and later reads return the stored instance.
 */
package app.di;

import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore;

import app.sdk.WeplanSdkHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.mp.KoinPlatformTools;

import org.jetbrains.annotations.NotNull;

public final class DataStoreProvider implements KoinComponent {
   @NotNull
   public final Lazy dataStore$delegate;
   @NotNull
   public final Lazy core$delegate;

   public DataStoreProvider() {
      KoinPlatformTools platformTools = KoinPlatformTools.INSTANCE;
      DataStoreFactory dataStoreFactory = new DataStoreFactory(this, (Qualifier)null, (Function0)null);
      // Null qualifier and null parameters request the unqualified definition with no injection
      // parameters. Koin's platform default picks the lazy mode.
      this.dataStore$delegate = LazyKt.lazy(platformTools.defaultLazyMode(), dataStoreFactory);
      this.core$delegate = LazyKt.lazy(platformTools.defaultLazyMode(), new CoreFactory(this, (Qualifier)null, (Function0)null));
   }

   @NotNull
   @Override
   public Koin getKoin() {
      // The interface default supplies Koin's default context, which is where both factories
      // resolve.
      return KoinComponent.DefaultImpls.getKoin(this);
   }

   @NotNull
   public final GeneralDataStore getDataStore() {
      return (GeneralDataStore)this.dataStore$delegate.getValue();
   }

   @NotNull
   public final WeplanSdkHelper getCore() {
      return (WeplanSdkHelper)this.core$delegate.getValue();
   }
}
