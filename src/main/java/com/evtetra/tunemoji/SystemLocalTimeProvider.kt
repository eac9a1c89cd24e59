/*
 * Declares a LocalTimeProvider implementation that adds no members of its own.
 */
package com.evtetra.tunemoji

class SystemLocalTimeProvider : LocalTimeProvider
