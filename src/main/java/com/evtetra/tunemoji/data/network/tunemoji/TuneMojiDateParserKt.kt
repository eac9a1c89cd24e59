/*
 * Gives callers a String extension over TuneMojiDateParser, with a fixed class name for Java
 * callers.
 */
@file:JvmName("TuneMojiDateParserKt")

package com.evtetra.tunemoji.data.network.tunemoji

import java.util.Date

fun String.parseTuneMojiDate(): Date {
    return TuneMojiDateParser.parse(this)
}
