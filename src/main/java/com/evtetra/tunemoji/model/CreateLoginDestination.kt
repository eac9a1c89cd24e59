/*
 * Single shared LoginDestination instance, built by passing true to the base constructor.
 */
package com.evtetra.tunemoji.model

object CreateLoginDestination : LoginDestination(true)
