package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download

/**
 * Bytes a download stream had received when the sample was taken.
 */
interface DownloadStreamSample {
    val elapsedMillis: Long
    val bytes: Long
}
