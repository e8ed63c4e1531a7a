package com.zalrobex.sdk.core.database.sdk.changes

/**
 * The account row of the legacy "account_info" table.
 */
internal class AccountInfo(
    private val creationDate: Long,
    private val weplanAccountId: Int,
    private val relationLinePlanId: Int
) {
    fun getCreationDate(): Long = creationDate
    fun getWeplanAccountId(): Int = weplanAccountId
    fun getRelationLinePlanId(): Int = relationLinePlanId
}
