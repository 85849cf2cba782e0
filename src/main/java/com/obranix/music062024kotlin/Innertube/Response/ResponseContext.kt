/*
 * Holds the response context of a reply as kotlinx serializable data, with string key-value params
 * grouped by service name.
 */
package com.obranix.music062024kotlin.Innertube.Response

import kotlinx.serialization.Serializable

@Serializable
data class ResponseContext(
    val visitorData: String?,
    val serviceTrackingParams: List<ServiceTrackingParam>?
) {
    @Serializable
    data class ServiceTrackingParam(
        val params: List<Param>,
        val service: String
    ) {
        /**
         * Pairs are kept in list order and are not merged.
         */
        @Serializable
        data class Param(
            val key: String,
            val value: String
        )
    }
}
