/*
 * Tests the Shank container: factories registered by type and optionally by name, new instances
 * against singletons, singletons keyed by their arguments, and scopes whose singletons are dropped
 * when cleared. Registrations are global, so setUp clears them before each test; each test
 * registers what it needs and then resolves through Shank.provideNew or provideSingleton,
 * optionally after named and with.
 */
package com.fenbeza

import com.fenbeza.shankkotlin.provideSingleton
import com.fenbeza.shankkotlin.registerFactory
import com.fenbeza.shankkotlin.registerNamedFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test

class ShankTest {

    class Thing(val label: String = "")
    class Couple(val first: Int, val second: Int)

    @Before
    fun setUp() {
        Shank.clearAll()
    }

    @Test
    fun provideNewMakesAnInstanceEachTimeAndProvideSingletonKeepsTheFirst() {
        registerFactory { Thing() }

        // provideNew calls the factory each time; the Java-class and reified provideSingleton
        // forms return the same kept instance.
        assertNotSame(Shank.provideNew(Thing::class.java), Shank.provideNew(Thing::class.java))
        assertSame(Shank.provideSingleton(Thing::class.java), provideSingleton<Thing>())
    }

    @Test
    fun singletonsAreKeptPerArgumentSet() {
        registerFactory(Couple::class) { first: Int, second: Int -> Couple(first, second) }

        // Singletons are keyed by their arguments in order: (1, 2) is kept, and (2, 1) gets its
        // own instance whose first is 2.
        val oneTwo = Shank.provideSingleton(Couple::class.java, 1, 2)

        assertSame(oneTwo, Shank.provideSingleton(Couple::class.java, 1, 2))
        assertNotSame(oneTwo, Shank.provideSingleton(Couple::class.java, 2, 1))
        assertEquals(2, Shank.provideSingleton(Couple::class.java, 2, 1).first)
    }

    @Test
    fun namedFactoriesAndTheirSingletonsStayApartFromUnnamedOnes() {
        registerFactory { Thing("unnamed") }
        registerNamedFactory<Thing>("likes") { Thing("likes") }
        // This factory takes a nullable label; the "x" passed to provideSingleton reaches it.
        registerNamedFactory<Thing>("uploads") { label: String? -> Thing("uploads $label") }

        assertEquals("unnamed", Shank.provideNew(Thing::class.java).label)
        assertEquals("likes", Shank.named("likes").provideNew(Thing::class.java).label)
        assertEquals("uploads x", Shank.named("uploads").provideSingleton(Thing::class.java, "x").label)
        assertNotSame(Shank.provideSingleton(Thing::class.java), Shank.named("likes").provideSingleton(Thing::class.java))
    }

    @Test
    fun scopedSingletonsArePerScopeAndGoWhenTheScopeIsCleared() {
        registerFactory { label: String -> Thing(label) }
        val scope = Scope.scope("activity 1")

        val scoped = Shank.with(scope).provideSingleton(Thing::class.java, "a")

        // Scopes made with the same name count as the same scope; another name, or no scope, gives
        // another instance.
        assertSame(scoped, Shank.with(Scope.scope("activity 1")).provideSingleton(Thing::class.java, "a"))
        assertNotSame(scoped, Shank.with(Scope.scope("activity 2")).provideSingleton(Thing::class.java, "a"))
        assertNotSame(scoped, Shank.provideSingleton(Thing::class.java, "a"))

        val finished = mutableListOf<Any>()
        // Clearing hands each scoped instance to the final action (here only scoped) and drops it,
        // so the next lookup builds a new one.
        scope.clearWithFinalAction { finished.add(it) }

        assertEquals(listOf<Any>(scoped), finished)
        assertNotSame(scoped, Shank.with(scope).provideSingleton(Thing::class.java, "a"))
    }

    @Test
    fun namedScopedSingletonsGoWithTheirScope() {
        registerNamedFactory<Thing>("likes") { label: String? -> Thing(label ?: "none") }
        val scope = Scope.scope("activity")

        // The null argument reaches the nullable factory parameter, which gives the label "none".
        val scoped = Shank.named("likes").with(scope).provideSingleton(Thing::class.java, null)
        // clear drops the named scoped singleton just as clearWithFinalAction does, without a
        // final action.
        scope.clear()

        assertEquals("none", scoped.label)
        assertNotSame(scoped, Shank.named("likes").with(scope).provideSingleton(Thing::class.java, null))
    }

    @Test
    fun everyKotlinFormRegistersUnderTheTypeItNames() {
        { Thing("lambda receiver") }.registerFactory()
        assertEquals("lambda receiver", Shank.provideNew(Thing::class.java).label)

        registerFactory<Thing, String> { label -> Thing("two type arguments $label") }
        assertEquals("two type arguments a", Shank.provideNew(Thing::class.java, "a").label)

        registerFactory<Thing> { label: String -> Thing("one type argument $label") }
        assertEquals("one type argument b", Shank.provideNew(Thing::class.java, "b").label)

        Thing::class.registerFactory { label: String -> Thing("class receiver $label") }
        assertEquals("class receiver c", Shank.provideNew(Thing::class.java, "c").label)

        registerFactory(Thing::class) { Thing("class argument") }
        assertEquals("class argument", Shank.provideNew(Thing::class.java).label)
    }

    @Test(expected = NoFactoryException::class)
    fun aTypeWithoutFactoryThrows() {
        Shank.provideNew(Thing::class.java)
    }

    @Test(expected = NoFactoryException::class)
    fun aNameWithoutFactoryThrowsEvenWhenTheTypeHasAnUnnamedOne() {
        // An unnamed factory does not answer for a name.
        registerFactory { Thing() }

        Shank.named("likes").provideSingleton(Thing::class.java)
    }
}
