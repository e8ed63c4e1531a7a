/*
 * Abstract ComponentActivity base that also declares itself a Koin AndroidScopeComponent, leaving
 * the scope member for subclasses to provide.
 */
package app.scope;

public abstract class ScopedComponent extends androidx.activity.ComponentActivity implements org.koin.android.scope.AndroidScopeComponent {
}
