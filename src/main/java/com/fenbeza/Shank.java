package com.fenbeza;

import com.fenbeza.functions.Function;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The register of factories, and the entry point for providing instances from them.
 *
 * Factories are kept per class and per name; unnamed factories use {@link #NO_NAME}. provideNew
 * calls the factory every time; provideSingleton keeps the first result per argument set, either
 * app-wide or, through {@link #with(Scope)}, until the scope is cleared.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class Shank {

    /**
     * The name under which unnamed factories are registered and looked up.
     */
    static final String NO_NAME = "";

    /**
     * App-wide singletons live in this scope. Its key is private, so no caller can make a scope
     * equal to it, nor clear it.
     */
    static final Scope GLOBAL_SCOPE = Scope.scope(GlobalScopeKey.INSTANCE);

    /**
     * Singletons by scope, class, factory name and provider (the factory and its arguments).
     * Scope.clearWithFinalAction walks the three levels below the scope.
     */
    static final Map<Scope, Map<Class, Map<String, Map<Provider, Object>>>> scopedCache = new ConcurrentHashMap<>();

    private static final Map<Class, Map<String, Function>> factories = new ConcurrentHashMap<>();

    private static final ScopedCache globalCache = new ScopedCache(GLOBAL_SCOPE, NO_NAME);

    private enum GlobalScopeKey { INSTANCE }

    private Shank() {
    }

    public static <T> void registerFactory(Class<T> cls, Function<T> factory) {
        registerNamedFactory(cls, NO_NAME, factory);
    }

    /**
     * A factory registered again replaces the earlier one. Singletons the earlier one made stay
     * cached, but are no longer handed out, because the cache is keyed by the factory.
     */
    public static <T> void registerNamedFactory(Class<T> cls, String name, Function<T> factory) {
        synchronized (scopedCache) {
            Map<String, Function> named = factories.get(cls);
            if (named == null) {
                named = new ConcurrentHashMap<>();
                factories.put(cls, named);
            }
            named.put(name, factory);
        }
    }

    public static <T> T provideNew(Class<T> cls) {
        return Provider.createProvider(getFactory(cls, NO_NAME)).call();
    }

    public static <A, T> T provideNew(Class<T> cls, A a) {
        return Provider.createProvider(getFactory(cls, NO_NAME), a).call();
    }

    public static <A, B, T> T provideNew(Class<T> cls, A a, B b) {
        return Provider.createProvider(getFactory(cls, NO_NAME), a, b).call();
    }

    public static <A, B, C, T> T provideNew(Class<T> cls, A a, B b, C c) {
        return Provider.createProvider(getFactory(cls, NO_NAME), a, b, c).call();
    }

    public static <A, B, C, D, T> T provideNew(Class<T> cls, A a, B b, C c, D d) {
        return Provider.createProvider(getFactory(cls, NO_NAME), a, b, c, d).call();
    }

    public static <T> T provideSingleton(Class<T> cls) {
        return globalCache.provideSingleton(cls);
    }

    public static <A, T> T provideSingleton(Class<T> cls, A a) {
        return globalCache.provideSingleton(cls, a);
    }

    public static <A, B, T> T provideSingleton(Class<T> cls, A a, B b) {
        return globalCache.provideSingleton(cls, a, b);
    }

    public static <A, B, C, T> T provideSingleton(Class<T> cls, A a, B b, C c) {
        return globalCache.provideSingleton(cls, a, b, c);
    }

    public static <A, B, C, D, T> T provideSingleton(Class<T> cls, A a, B b, C c, D d) {
        return globalCache.provideSingleton(cls, a, b, c, d);
    }

    /**
     * Uses the factories registered under this name; their singletons are app-wide unless the
     * result is narrowed with {@link NamedScopedCache#with(Scope)}.
     */
    public static NamedScopedCache named(String name) {
        return new NamedScopedCache(name);
    }

    /**
     * Singletons provided through the result live until the scope is cleared.
     */
    public static ScopedCache with(Scope scope) {
        return new ScopedCache(scope);
    }

    /**
     * Forgets every factory and every cached instance, for a fresh start such as a new test.
     */
    public static void clearAll() {
        synchronized (scopedCache) {
            scopedCache.clear();
            factories.clear();
        }
    }

    /**
     * Drops the singletons of one scope. Every ScopedCache subscribes this to its scope's clear.
     */
    static void clearNamedScope(Scope scope) {
        scopedCache.remove(scope);
    }

    static <T> Function<T> getFactory(Class<T> cls, String name) {
        Map<String, Function> named = factories.get(cls);
        Function factory = named == null ? null : named.get(name);
        if (factory == null) {
            throw new NoFactoryException("No factory registered for " + cls.getName()
                    + (NO_NAME.equals(name) ? "" : " named \"" + name + "\""));
        }
        return factory;
    }

    /**
     * The lock is held while the factory runs, so each argument set gets exactly one instance even
     * when threads ask at once. The lock is re-entrant, so factories may provide their own
     * dependencies.
     */
    static <T> T provideScopedSingleton(Scope scope, Class<T> cls, String name, Provider<T> provider) {
        synchronized (scopedCache) {
            Map<Provider, Object> instances = instances(scope, cls, name);
            Object instance = instances.get(provider);
            if (instance == null) {
                instance = provider.call();
                instances.put(provider, instance);
            }
            return (T) instance;
        }
    }

    private static Map<Provider, Object> instances(Scope scope, Class cls, String name) {
        Map<Class, Map<String, Map<Provider, Object>>> byClass = scopedCache.get(scope);
        if (byClass == null) {
            byClass = new ConcurrentHashMap<>();
            scopedCache.put(scope, byClass);
        }
        Map<String, Map<Provider, Object>> byName = byClass.get(cls);
        if (byName == null) {
            byName = new ConcurrentHashMap<>();
            byClass.put(cls, byName);
        }
        Map<Provider, Object> byProvider = byName.get(name);
        if (byProvider == null) {
            byProvider = new ConcurrentHashMap<>();
            byName.put(name, byProvider);
        }
        return byProvider;
    }
}
