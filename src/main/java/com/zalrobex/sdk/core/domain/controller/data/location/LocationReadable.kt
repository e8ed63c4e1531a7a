package com.zalrobex.sdk.core.domain.controller.data.location

/**
 * A device location as the SDK stores it with its measurements.
 */
interface LocationReadable {
    val latitude: Double
    val longitude: Double
    val accuracy: Float
    val provider: String
    val timestampMillis: Long
}
