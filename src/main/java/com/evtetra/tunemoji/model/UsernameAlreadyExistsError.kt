/*
 * Single shared Error instance, so callers can match it by identity or with an is check.
 */
package com.evtetra.tunemoji.model

object UsernameAlreadyExistsError : Error()
