// Stub: a small replacement of the outside shankandroid library (Shank's Android helpers), written
// from this app's callers; it holds only what they call.
package fenbeza.com.shankandroid

import com.fenbeza.Scope

/**
 * Owns a Shank scope, such as an activity whose scoped objects live until it finishes.
 */
interface Scoped {
    val scope: Scope
}
