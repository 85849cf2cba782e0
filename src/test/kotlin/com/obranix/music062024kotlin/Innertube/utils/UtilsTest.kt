/*
 * Checks that parseCookieString splits each pair at its first equals sign and maps a bare name to
 * an empty value.
 */
package com.obranix.music062024kotlin.Innertube.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class UtilsTest {
    @Test
    fun aCookieValueKeepsItsEqualsSignsAndAPairWithoutOneHasAnEmptyValue() {
        assertEquals(mapOf("SID" to "g.a0=b", "PREF" to "f6=40000000", "Secure" to ""), parseCookieString("SID=g.a0=b; PREF=f6=40000000; Secure"))
    }
}
