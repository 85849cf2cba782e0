package com.obranix.music062024kotlin.APIServices

/**
 * The two hosts the app calls by name. Each is one setting: the Java system property named here
 * points it at another address (tests and the start command point both at the YouTube stand-in);
 * without it the app calls the real host.
 */
object Hosts {
    /**
     * These are getters, so the property is read on every access. Setting it at runtime affects
     * the next call.
     */
    val YOUTUBE: String get() = System.getProperty("youtube.host", "https://www.youtube.com")
    val SUGGEST: String get() = System.getProperty("suggest.host", "https://suggestqueries.google.com")
}
