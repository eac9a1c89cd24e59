/*
 * Checks that parseTuneMojiDate reads a trailing-Z timestamp as GMT and throws ParseException for
 * one without the T and Z.
 */
package com.evtetra.tunemoji.data.network.tunemoji

import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.ParseException

class TuneMojiDateParserTest {
    @Test
    fun serverDatesAreReadAsGmt() {
        assertEquals(86_400_000L + 3_600_000L, "1970-01-02T01:00:00Z".parseTuneMojiDate().time)
    }

    @Test(expected = ParseException::class)
    fun aDateWithoutTheLiteralZIsRefused() {
        "1970-01-02 01:00:00".parseTuneMojiDate()
    }
}
