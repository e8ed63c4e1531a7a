/*
 * Resolves a GeneralDataStore from the Koin root scope of the given component each time it is
 * invoked. It is meant to be wrapped in a Lazy so the lookup is deferred until first use. The
 * qualifier and parameter supplier are forwarded as given, and either may be null.
 */
package app.di;

import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;

public final class DataStoreFactory implements Function0<Object> {

    public final Function0 parameters;
    public final Qualifier qualifier;
    public final KoinComponent component;

    public DataStoreFactory(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        this.component = component;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // The Kotlin class reference is what Koin matches against its definitions, so the lookup
        // selects by type.
        return this.component.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(GeneralDataStore.class), this.qualifier, this.parameters);
    }
}
