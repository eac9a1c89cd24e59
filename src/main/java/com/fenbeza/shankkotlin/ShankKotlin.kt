@file:JvmName("ShankKotlin")

package com.fenbeza.shankkotlin

import com.fenbeza.ScopedCache
import com.fenbeza.Shank
import com.fenbeza.functions.Func0
import com.fenbeza.functions.Func1
import com.fenbeza.functions.Func2
import com.fenbeza.functions.Func4
import kotlin.reflect.KClass

/*
 * Kotlin forms of Shank's calls. The modules write a factory as a lambda and name the type either
 * as a type argument or as a KClass.
 *
 * A lambda without declared parameters fits a function type of one parameter as well as one of
 * none, so both kinds cannot sit side by side here. The factories with arguments therefore take
 * Java functional interfaces (which Kotlin ranks below plain function types) or live in the
 * registerFactory object below (which Kotlin looks at only when no function here fits).
 */

inline fun <reified T : Any> registerFactory(noinline factory: () -> T) =
    Shank.registerFactory(T::class.java, Func0 { factory() })

/**
 * A factory of one argument whose type is stated on the lambda only, as in
 * `registerFactory<Presenter> { content: Content -> ... }`.
 */
@JvmName("registerFactoryOfOne")
inline fun <reified T : Any> registerFactory(factory: Func1<Nothing, T>) =
    Shank.registerFactory(T::class.java, factory)

fun <T : Any> registerFactory(cls: KClass<T>, factory: () -> T) =
    Shank.registerFactory(cls.java, Func0 { factory() })

@JvmName("registerFactoryOfClass")
fun <T : Any> KClass<T>.registerFactory(factory: () -> T) = registerFactory(this, factory)

@JvmName("registerFactoryOfClassOfOne")
fun <T : Any> KClass<T>.registerFactory(factory: Func1<Nothing, T>) = Shank.registerFactory(java, factory)

@JvmName("registerThisFactory")
inline fun <reified T : Any> (() -> T).registerFactory() = registerFactory(this)

inline fun <reified T : Any> registerNamedFactory(name: String, noinline factory: () -> T) =
    Shank.registerNamedFactory(T::class.java, name, Func0 { factory() })

/**
 * A named factory of one argument whose type is stated on the lambda only.
 */
@JvmName("registerNamedFactoryOfOne")
inline fun <reified T : Any> registerNamedFactory(name: String, factory: Func1<Nothing, T>) =
    Shank.registerNamedFactory(T::class.java, name, factory)

/**
 * The registerFactory forms with arguments that the functions above cannot take: both type
 * arguments given, as in `registerFactory<Presenter, Clip> { clip -> ... }`, and a KClass with a
 * factory of one, two or four arguments.
 */
@Suppress("ClassName")
object registerFactory {
    inline operator fun <reified T : Any, A> invoke(noinline factory: (A) -> T) =
        Shank.registerFactory(T::class.java, Func1<A, T> { factory(it) })

    operator fun <T : Any, A> invoke(cls: KClass<T>, factory: (A) -> T) =
        Shank.registerFactory(cls.java, Func1<A, T> { factory(it) })

    operator fun <T : Any, A, B> invoke(cls: KClass<T>, factory: (A, B) -> T) =
        Shank.registerFactory(cls.java, Func2<A, B, T> { a, b -> factory(a, b) })

    operator fun <T : Any, A, B, C, D> invoke(cls: KClass<T>, factory: (A, B, C, D) -> T) =
        Shank.registerFactory(cls.java, Func4<A, B, C, D, T> { a, b, c, d -> factory(a, b, c, d) })
}

inline fun <reified T : Any> provideNew(): T = Shank.provideNew(T::class.java)

/**
 * An app-wide singleton.
 */
inline fun <reified T : Any> provideSingleton(): T = Shank.provideSingleton(T::class.java)

/**
 * A singleton of this cache's scope.
 */
inline fun <reified T : Any> ScopedCache.provideSingleton(): T = provideSingleton(T::class.java)
