/*
 * Settings for trace-route tests and the parameters of each probe. The Defaults objects fix one
 * full set: no destinations, no automatic test, a 60-minute ban, no saving, and at most 30 hops of
 * 3 probes each, with 1-second timeouts and 56-byte probes.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings

interface TraceRouteKpiSettings {
    val destinationList: List<String>
    val autoTest: Boolean
    val banTimeMinutes: Int
    val saveResult: Boolean

    object Defaults : TraceRouteKpiSettings {
        override val destinationList: List<String> = emptyList()
        override val autoTest: Boolean = false
        override val banTimeMinutes: Int = 60
        override val saveResult: Boolean = false
    }
}

interface TraceRouteParams {
    val maxHops: Int
    val probesPerHop: Int
    val probeTimeoutSeconds: Int
    val probeSizeBytes: Int

    object Defaults : TraceRouteParams {
        override val maxHops: Int = 30
        override val probesPerHop: Int = 3
        override val probeTimeoutSeconds: Int = 1
        override val probeSizeBytes: Int = 56
    }
}
