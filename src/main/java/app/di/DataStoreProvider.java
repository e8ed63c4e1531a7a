package app.di;

import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore;

import app.sdk.WeplanSdkHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import mv.b_2;

import org.jetbrains.annotations.NotNull;

/**
 * Holds two lazily resolved dependencies; neither is looked up until its getter is first called.
 */
public final class DataStoreProvider implements uu.a_2 {
   @NotNull
   public final Lazy dataStore$delegate;
   @NotNull
   public final Lazy core$delegate;

   public DataStoreProvider() {
      b_2 platformTools = b_2.a;
      DataStoreFactory dataStoreFactory = new DataStoreFactory(this, (fv.a_2)null, (Function0)null);
      // The first argument to LazyKt.lazy picks the thread-safety mode; the factory runs at most
      // once per Lazy.
      this.dataStore$delegate = LazyKt.lazy(platformTools.b(), dataStoreFactory);
      // Like the data store, resolved with no qualifier and no parameters.
      this.core$delegate = LazyKt.lazy(platformTools.b(), new CoreFactory(this, (fv.a_2)null, (Function0)null));
   }

   @NotNull
   @Override
   public tu.a_2 a() {
      return uu.a_2.a_3.a(this);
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
