/*
 * Sealed base type for errors that declares no members of its own.
 */
package com.evtetra.tunemoji.model

sealed class Error {

}
