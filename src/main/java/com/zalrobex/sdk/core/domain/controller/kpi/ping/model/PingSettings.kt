/*
 * Chooses the IP version for ping measurements and converts ping settings to and from JSON,
 * joining the timing and host settings into one type. getIpVersion returns IPv6 only when three
 * checks pass in order: the connection type allows it, a random draw passes the configured
 * probability, and an active non-tunnel interface has an IPv6 address. Otherwise it returns IPv4.
 * Reading host picks a random entry from getHosts, and JSON work goes through one serializer
 * shared in the companion and created lazily on first use.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.ping.model

import com.zalrobex.weplansdk.ConnectionCapabilities
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.IpVersion
import com.zalrobex.weplansdk.JsonSerializer
import com.zalrobex.weplansdk.JsonSerializerFactory
import com.zalrobex.weplansdk.PingHostSettings
import com.zalrobex.weplansdk.PingTimingSettings
import com.google.gson.reflect.TypeToken
import java.net.Inet6Address
import java.net.NetworkInterface
import java.util.Collections

interface PingSettings: PingTimingSettings, PingHostSettings {

    /**
     * Each read picks again, so two reads can return different hosts; an empty host list gives "".
     */
    val host: String
        get() = getHosts().randomOrNull() ?: ""

    fun getIpVersion(connectionType: ConnectionType, capabilities: ConnectionCapabilities?): IpVersion {
        // Because && short-circuits, the network interfaces are only enumerated after the
        // connection-type and sampling checks have passed.
        return if (isIpV6Allowed(connectionType, capabilities) && passesSampling() && hasIpV6Interface())
            IpVersion.IpV6
        else
            IpVersion.IpV4
    }

    override fun toJsonString(): String {
        return serializer.toJson(this)
    }

    companion object {
        private val serializer: JsonSerializer<PingSettings> by lazy {
            JsonSerializerFactory.getSerializer(PingSettings::class.java)
        }

        private val listType: TypeToken<List<PingSettings>> = object : TypeToken<List<PingSettings>>() {}

        /**
         * A null input returns null without creating the serializer.
         */
        fun fromJsonString(jsonString: String?): PingSettings? {
            return jsonString?.let {
                serializer.fromJson(jsonString)
            }
        }
    }

    /**
     * Only counts IPv6 addresses on interfaces that are up and not loopback, skipping interfaces
     * whose names start with known tunnel or virtual prefixes.
     */
    private fun hasIpV6Interface() = Collections.list(NetworkInterface.getNetworkInterfaces()).any {
        val filteredTunnel = listOf("dummy", "lo", "p2p", "wifi-direct", "veth", "docker", "tun", "tap", "ifb", "ip6tnl", "gretap")
        // For example, an up "wlan0" holding an IPv6 address counts, while "tun0" or "docker0"
        // never do, whatever addresses they hold.
        Collections.list(it.inetAddresses).any { inetAddress ->
            inetAddress is Inet6Address && it.isUp && !inetAddress.isLoopbackAddress && filteredTunnel.none { filteredName -> it.name.startsWith(filteredName) }
        }
    }

    /**
     * Math.random() draws from [0, 1), so a probability of 0.3 passes roughly 30% of calls, and
     * 1.0 or more always passes.
     */
    private fun passesSampling(): Boolean = Math.random() <= getIpV6Probability()

    private fun isIpV6Allowed(connectionType: ConnectionType, capabilities: ConnectionCapabilities?): Boolean {
        return when (connectionType) {
            ConnectionType.MOBILE -> useIpV6OnMobile()
            // Elvis binds tighter than &&, so WiFi needs the WiFi flag and reported IPv6 support;
            // null capabilities count as unsupported.
            ConnectionType.WIFI -> useIpV6OnWifi() && capabilities?.supportsIpV6() ?: false
            ConnectionType.ROAMING -> false
            ConnectionType.TETHERING -> false
            ConnectionType.UNKNOWN -> false
        }
    }


    /**
     * Hosts and timing come from the default implementations through delegation, and the explicit
     * toJsonString override selects the serializer-based version from PingSettings.
     */
    private object DefaultPingSettings : PingSettings, PingHostSettings by PingHostSettings.DefaultPingHostSettings, PingTimingSettings by PingTimingSettings.DefaultPingTimingSettings {
        override fun toJsonString(): String = super<PingSettings>.toJsonString()
    }
}
