// Stub: a small working replacement of the outside mvp library, written from this app's callers;
// it holds only what they call.
package com.mvcoding.mvp

/**
 * A piece of presenter logic that a presenter attaches along with itself.
 */
abstract class Behavior<VIEW : Presenter.View>(vararg behaviors: Behavior<VIEW>) : Presenter<VIEW>(*behaviors)
