package com.zalrobex.sdk.core.domain.controller.data.wifi.scan

/**
 * One network seen in a Wi-Fi scan.
 */
interface ScanWifiData {
    val ssid: String
    val bssid: String
    val rssi: Int
    val frequency: Int
}
