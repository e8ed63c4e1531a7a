package app.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import app.sdk.WeplanSdkHelper;

/**
 * Resolves WeplanSdkHelper on every invoke; the wrapping Lazy keeps the first result.
 */
public final class CoreFactory implements Function0<Object> {

    public final Function0 parameters;
    public final fv.a_2 qualifier;
    public final uu.a_2 component;

    public CoreFactory(uu.a_2 component, fv.a_2 qualifier, Function0 parameters) {
        this.component = component;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // A null qualifier and null parameters are passed through as given.
        return this.component.a().i().e().e(Reflection.getOrCreateKotlinClass(WeplanSdkHelper.class), this.qualifier, this.parameters);
    }
}
