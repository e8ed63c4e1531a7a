package app.scope;

/**
 * Declares no members of its own; its class object serves as the key of componentQualifier.
 */
public abstract class ScopedComponent extends k.b_2 implements ou.a_2 {
}
