/*
 * Gson model of a response holding a public IP and its ASN details, exposed through NetworkIpInfo.
 * The provider name maps to asn_org, and the ASN maps to asn. IPv6 support means the public IP
 * parses as an IPv6 address.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.weplansdk.NetworkIpInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.net.Inet6Address
import java.net.InetAddress

internal class EchoResponse : NetworkIpInfo {

    @Expose
    @SerializedName("ip")
    val publicIp: String = ""

    @Expose
    @SerializedName("asn")
    val asnRaw: String = ""

    @Expose
    @SerializedName("asn_org")
    val asnOrg: String = ""

    override val wifiProviderName: String
        get() = asnOrg

    override val wifiProviderAsn: String
        get() = asnRaw

    private val ipv6Support: Boolean by lazy {
        try {
            InetAddress.getByName(publicIp) is Inet6Address
        } catch (e: Exception) {
            false
        }
    }

    private fun hasIpv6Support(): Boolean = ipv6Support

    override fun supportsIpV6(): Boolean = hasIpv6Support()
}
