package com.fenbeza;

/**
 * Provides singletons that are kept in one scope under one factory name. Clearing the scope drops
 * them, and the next request makes new ones.
 */
public class ScopedCache {

    private final Scope scope;
    private final String name;

    ScopedCache(Scope scope) {
        this(scope, Shank.NO_NAME);
    }

    /**
     * A named cache of app-wide singletons.
     */
    ScopedCache(String name) {
        this(Shank.GLOBAL_SCOPE, name);
    }

    ScopedCache(final Scope scope, String name) {
        this.scope = scope;
        this.name = name;
        scope.subscribe(() -> Shank.clearNamedScope(scope));
    }

    public <T> T provideSingleton(Class<T> cls) {
        return Shank.provideScopedSingleton(scope, cls, name, Provider.createProvider(Shank.getFactory(cls, name)));
    }

    public <A, T> T provideSingleton(Class<T> cls, A a) {
        return Shank.provideScopedSingleton(scope, cls, name, Provider.createProvider(Shank.getFactory(cls, name), a));
    }

    public <A, B, T> T provideSingleton(Class<T> cls, A a, B b) {
        return Shank.provideScopedSingleton(scope, cls, name, Provider.createProvider(Shank.getFactory(cls, name), a, b));
    }

    public <A, B, C, T> T provideSingleton(Class<T> cls, A a, B b, C c) {
        return Shank.provideScopedSingleton(scope, cls, name, Provider.createProvider(Shank.getFactory(cls, name), a, b, c));
    }

    public <A, B, C, D, T> T provideSingleton(Class<T> cls, A a, B b, C c, D d) {
        return Shank.provideScopedSingleton(scope, cls, name, Provider.createProvider(Shank.getFactory(cls, name), a, b, c, d));
    }
}
