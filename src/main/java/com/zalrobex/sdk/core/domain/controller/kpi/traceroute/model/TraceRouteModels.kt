/*
 * Three trace-route result shapes: RTT statistics over the probes of a run, an error code with its
 * reason, and the destination with its list of hops. Each interface nests a Defaults object, a
 * ready value in which every number is zero, every string is empty and the hop list has no
 * entries.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model

import com.zalrobex.weplansdk.TraceRouteHop

/**
 * Round-trip statistics over every probe of a trace route.
 */
interface TraceRouteAnalysis {
    val hops: Int
    val minProbeRtt: Double
    val maxProbeRtt: Double
    val averageProbeRtt: Double
    val stDevProbeRtt: Double
    val medianProbeRtt: Double

    object Defaults : TraceRouteAnalysis {
        override val hops: Int = 0
        override val minProbeRtt: Double = 0.0
        override val maxProbeRtt: Double = 0.0
        override val averageProbeRtt: Double = 0.0
        override val stDevProbeRtt: Double = 0.0
        override val medianProbeRtt: Double = 0.0
    }
}

interface TraceRouteError {
    val code: Int
    val reason: String

    object Defaults : TraceRouteError {
        override val code: Int = 0
        override val reason: String = ""
    }
}

interface TraceRouteResult {
    val destinationName: String
    val destinationIp: String
    /**
     * Hops in the order the result holds them; Defaults holds none.
     */
    val hops: List<TraceRouteHop>

    object Defaults : TraceRouteResult {
        override val destinationName: String = ""
        override val destinationIp: String = ""
        override val hops: List<TraceRouteHop> = emptyList()
    }
}
