// Stand-in for the Weplan SDK's analytics and sync models (com.zalrobex.weplansdk), which no registry serves.
// Only the members the embedded SDK fragment's upload serializers read.
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

enum class AnalyticsParamType(val value: String) {
    StringValue("string"), LongValue("long"), Unknown("unknown");

    companion object {
        fun asParamType(value: String): AnalyticsParamType = values().firstOrNull { it.value == value } ?: Unknown
    }
}

sealed class AnalyticsParam(val key: String, val value: Any) {
    abstract fun getType(): AnalyticsParamType

    class StringParam(key: String, value: String) : AnalyticsParam(key, value) {
        override fun getType(): AnalyticsParamType = AnalyticsParamType.StringValue
    }

    class LongParam(key: String, value: Long) : AnalyticsParam(key, value) {
        override fun getType(): AnalyticsParamType = AnalyticsParamType.LongValue
    }
}

interface AnalyticsEvent {
    val name: String
    val params: List<AnalyticsParam>
    val date: WeplanDate
}

interface AnalyticsRequest {
    val appInstanceId: String
    val userId: String?
    val userProperties: List<UserProperty>
    val events: List<AnalyticsEvent>
    val nonPersonalizedAds: Boolean

    class UserProperty(val name: String, val value: String)
}

interface KpiData {
    val sdkVersion: Int
    val sdkVersionName: String
    val subscriptionId: Int
}

/** Describes one KPI's upload: its name on the server. */
interface KpiMetadata {
    val name: String
}

interface ClientInfo {
    val sdkVersion: Int
    val sdkVersionName: String
    val clientId: String
    val appUserId: String
    val tempId: String
    val tempIdTimestamp: Long
    val userAccount: Int
    val userAccountCreationTimestamp: Long
    val subId: Int
    val subIdCreationTimestamp: Long
}

enum class SdkWorkMode(val value: Int) { Unknown(0), Default(1), Extended(2) }

enum class ChannelImportance(val value: Int) { Unknown(-1000), None(0), Min(1), Low(2), Default(3), High(4) }

interface SyncInfo {
    val timestamp: Long
    val timezone: String
    val syncSdkVersion: Int
    val syncSdkVersionName: String
    val wifi: Boolean
    val firehose: Boolean
    val securityPatch: String
    val sdkServiceAvailable: Boolean
    val sdkNotificationType: Int
    val sdkLocationAllowAll: Boolean
    val workMode: SdkWorkMode
    val channelImportance: ChannelImportance
}

interface NetworkInfo {
    val nci: String
    val operator: String
    val operatorName: String
    val simCountryIso: String
    val simOperator: String
    val simOperatorName: String
    val mcc: Int
    val mnc: Int
    val networkCoverageAccess: Int
    val cellCoverageAccess: Int
    val preferredNetwork: PreferredNetwork

    class PreferredNetwork(
        val mode: Int,
        val has5G: Boolean,
        val has4G: Boolean,
        val has3G: Boolean,
        val has2G: Boolean
    )
}

interface AppHostInfo {
    val appVersion: Int
    val packageName: String
    val targetSdk: Int
    val grantedPermissions: List<String>
    val debug: Boolean
}

interface DeviceInfo {
    val osVersion: Int
    val isRooted: Boolean
    val deviceBrand: String
    val deviceManufacturer: String
    val deviceOsVersion: String
    val deviceScreenSize: Double
    val deviceModel: String
    val deviceTac: String
    val deviceLanguageIso: String
    val buildVersionIncremental: String
    val buildId: String
    val buildDisplay: String
}

interface SyncEvent : ClientInfo, SyncInfo, NetworkInfo, AppHostInfo, DeviceInfo {
    val data: KpiData
}
