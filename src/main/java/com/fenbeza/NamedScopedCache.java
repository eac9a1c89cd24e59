package com.fenbeza;

/**
 * A cache whose factory lookups are keyed by both the class and this cache's name.
 */
public final class NamedScopedCache extends ScopedCache {

    /**
     * This name is used for every factory lookup and is passed to each ScopedCache made by with.
     */
    private String name;

    NamedScopedCache(final String name) {
        super(name);

        // The name goes to the base class and is also kept here for the lookups below.
        this.name = name;
    }

    /**
     * Provides a new instance for the class type specified. Instance is not inserted into the cache.
     *
     * @param cls of interface/class to create an instance of
     * @param <T> is the type of the class for which a factory is needed for
     * @return an instance of the passed in class that is retrieved from the factory registered for
     * the given class
     * @throws NoFactoryException if a factory does not exist in the global cache for the given class
     */
    @SuppressWarnings({"UnusedDeclaration", "unused"})
    public <T> T provideNew(Class<T> cls) {
        // The factory is called again on every request. The result is handed back without being
        // stored, so two calls give two instances.
        return Provider.createProvider(Shank.getFactory(cls, name)).call();
    }

    /**
     * Provides a new instance for the class type specified. Instance is not inserted into the cache.
     *
     * @param cls       of interface/class to create an instance of
     * @param <A>       is the input argument type for the factory of the given class
     * @param <T>       is the type of the class for which a factory is needed for
     * @param arg1      for the factory to take in
     * @return an instance of the passed in class that is retrieved from the factory registered for
     * the given class
     * @throws NoFactoryException if a factory does not exist in the global cache for the given class
     */
    @SuppressWarnings({"UnusedDeclaration", "unused"})
    public <A, T> T provideNew(Class<T> cls, A arg1) {
        // The argument is passed to the factory as given. Its type must suit the factory
        // registered under this class and name.
        return Provider.createProvider(Shank.getFactory(cls, name), arg1).call();
    }

    /**
     * Provides a new instance for the class type specified. Instance is not inserted into the cache.
     *
     * @param cls       of interface/class to create an instance of
     * @param <A>       is the input argument type for the factory of the given class
     * @param <B>       is the input argument type for the factory of the given class
     * @param <T>       is the type of the class for which a factory is needed for
     * @param arg1      for the factory to take in
     * @param arg2      for the factory to take in
     * @return an instance of the passed in class that is retrieved from the factory registered for
     * the given class
     * @throws NoFactoryException if a factory does not exist in the global cache for the given class
     */
    @SuppressWarnings({"UnusedDeclaration", "unused"})
    public <A, B, T> T provideNew(Class<T> cls, A arg1, B arg2) {
        // Arguments reach the factory in the order given here.
        return Provider.createProvider(Shank.getFactory(cls, name), arg1, arg2).call();
    }

    /**
     * Provides a new instance for the class type specified. Instance is not inserted into the cache.
     *
     * @param cls       of interface/class to create an instance of
     * @param <A>       is the input argument type for the factory of the given class
     * @param <B>       is the input argument type for the factory of the given class
     * @param <C>       is the input argument type for the factory of the given class
     * @param <T>       is the type of the class for which a factory is needed for
     * @param arg1      for the factory to take in
     * @param arg2      for the factory to take in
     * @param arg3      for the factory to take in
     * @return an instance of the passed in class that is retrieved from the factory registered for
     * the given class
     * @throws NoFactoryException if a factory does not exist in the global cache for the given class
     */
    @SuppressWarnings({"UnusedDeclaration", "unused"})
    public <A, B, C, T> T provideNew(Class<T> cls, A arg1, B arg2, C arg3) {
        // Arguments reach the factory in the order given here, first to third.
        return Provider.createProvider(Shank.getFactory(cls, name), arg1, arg2, arg3).call();
    }

    /**
     * Provides a new instance for the class type specified. Instance is not inserted into the cache.
     *
     * @param cls       of interface/class to create an instance of
     * @param <A>       is the input argument type for the factory of the given class
     * @param <B>       is the input argument type for the factory of the given class
     * @param <C>       is the input argument type for the factory of the given class
     * @param <D>       is the input argument type for the factory of the given class
     * @param <T>       is the type of the class for which a factory is needed for
     * @param arg1      for the factory to take in
     * @param arg2      for the factory to take in
     * @param arg3      for the factory to take in
     * @param arg4      for the factory to take in
     * @return an instance of the passed in class that is retrieved from the factory registered for
     * the given class
     * @throws NoFactoryException if a factory does not exist in the global cache for the given class
     */
    @SuppressWarnings({"UnusedDeclaration", "unused"})
    public <A, B, C, D, T> T provideNew(Class<T> cls, A arg1, B arg2, C arg3, D arg4) {
        // Arguments reach the factory in the order given here, first to fourth.
        return Provider.createProvider(Shank.getFactory(cls, name), arg1, arg2, arg3, arg4).call();
    }

    /**
     * Specify the Scope for which all Cache objects will be tied to
     *
     * @param scope of which to pin Cache
     * @return a new ScopedCache tied to the given scope and this cache's name
     */
    public ScopedCache with(Scope scope) {
        // A new ScopedCache is built on every call, so calling twice with the same scope gives two
        // distinct objects that share this name.
        return new ScopedCache(scope, name);
    }
}
