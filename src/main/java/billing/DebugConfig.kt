package billing

import app.util.CommonUtils

/**
 * Whether the billing code logs its steps: only in debug builds.
 */
object DebugConfig {
    fun isDebug(): Boolean = CommonUtils.isDebug()

    fun isEnabled(): Boolean = CommonUtils.isDebug()
}
