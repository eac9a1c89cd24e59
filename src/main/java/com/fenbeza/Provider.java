package com.fenbeza;

import com.fenbeza.functions.Func0;
import com.fenbeza.functions.Func1;
import com.fenbeza.functions.Func2;
import com.fenbeza.functions.Func3;
import com.fenbeza.functions.Func4;
import com.fenbeza.functions.Function;

import java.util.Arrays;
import java.util.List;

/**
 * A factory together with the arguments it is to be called with. Two providers are equal when
 * they hold the same factory and equal arguments, which is what lets a cache keep one singleton
 * per argument set.
 */
@SuppressWarnings("unchecked")
abstract class Provider<T> {

    private final Function<T> function;
    private final List<Object> arguments;

    private Provider(Function<T> function, Object[] arguments) {
        this.function = function;
        this.arguments = Arrays.asList(arguments);
    }

    /**
     * Calls the factory. A factory registered for another number of arguments fails here with a
     * ClassCastException.
     */
    abstract T call();

    static <T> Provider<T> createProvider(final Function<T> function) {
        return new Provider<T>(function, new Object[0]) {
            @Override
            T call() {
                return ((Func0<T>) function).call();
            }
        };
    }

    static <A, T> Provider<T> createProvider(final Function<T> function, final A a) {
        return new Provider<T>(function, new Object[]{a}) {
            @Override
            T call() {
                return ((Func1<A, T>) function).call(a);
            }
        };
    }

    static <A, B, T> Provider<T> createProvider(final Function<T> function, final A a, final B b) {
        return new Provider<T>(function, new Object[]{a, b}) {
            @Override
            T call() {
                return ((Func2<A, B, T>) function).call(a, b);
            }
        };
    }

    static <A, B, C, T> Provider<T> createProvider(final Function<T> function, final A a, final B b, final C c) {
        return new Provider<T>(function, new Object[]{a, b, c}) {
            @Override
            T call() {
                return ((Func3<A, B, C, T>) function).call(a, b, c);
            }
        };
    }

    static <A, B, C, D, T> Provider<T> createProvider(final Function<T> function, final A a, final B b, final C c, final D d) {
        return new Provider<T>(function, new Object[]{a, b, c, d}) {
            @Override
            T call() {
                return ((Func4<A, B, C, D, T>) function).call(a, b, c, d);
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Provider)) return false;
        Provider<?> other = (Provider<?>) o;
        return function.equals(other.function) && arguments.equals(other.arguments);
    }

    @Override
    public int hashCode() {
        return 31 * function.hashCode() + arguments.hashCode();
    }
}
