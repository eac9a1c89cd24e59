/*
 * Data-free singleton Error subtype; every use shares the one instance.
 */
package com.evtetra.tunemoji.model

object UnknownError : Error()
