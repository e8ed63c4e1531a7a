/*
 * Resolves a WeplanSdkHelper from the root scope of the Koin instance that the given component
 * reports, and can be passed anywhere a no-argument function is expected. The stored qualifier and
 * parameter supplier are handed to Koin unchanged.
 */
package app.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;

import app.sdk.WeplanSdkHelper;

public final class CoreFactory implements Function0<Object> {

    public final Function0 parameters;
    public final Qualifier qualifier;
    public final KoinComponent component;

    public CoreFactory(KoinComponent component, Qualifier qualifier, Function0 parameters) {
        this.component = component;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // Every call does a new root-scope lookup; the result is kept only when a Lazy wraps this
        // object, as DataStoreProvider does.
        return this.component.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(WeplanSdkHelper.class), this.qualifier, this.parameters);
    }
}
