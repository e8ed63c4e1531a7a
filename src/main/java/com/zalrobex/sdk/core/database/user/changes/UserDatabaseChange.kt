package com.zalrobex.sdk.core.database.user.changes

import android.content.Context

/**
 * Changes to the SDK's user module, the store that keeps the Weplan account.
 */
sealed class UserDatabaseChange {

    /**
     * Moves the account that older SDK databases kept in their own "account_info" table into the
     * user module's store.
     */
    class AccountDataMigration(private val context: Context) : UserDatabaseChange() {

        fun migrate(creationDate: Long, weplanAccountId: Int, relationLinePlanId: Int) {
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_CREATION_TIMESTAMP, creationDate)
                .putInt(KEY_WEPLAN_ACCOUNT_ID, weplanAccountId)
                .putInt(KEY_RELATION_LINE_PLAN_ID, relationLinePlanId)
                .apply()
        }
    }

    companion object {
        const val PREFERENCES_NAME = "weplan_sdk_user"
        const val KEY_CREATION_TIMESTAMP = "account_creation_timestamp"
        const val KEY_WEPLAN_ACCOUNT_ID = "weplan_account_id"
        const val KEY_RELATION_LINE_PLAN_ID = "relation_line_plan_id"
    }
}
