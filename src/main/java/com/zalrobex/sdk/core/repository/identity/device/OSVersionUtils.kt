/*
 * Checks whether the running API level is at least Nougat (24) or Pie (28).
 */
package com.zalrobex.sdk.core.repository.identity.device

import android.os.Build

object OSVersionUtils {
    fun isGreaterOrEqualThanNougat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    fun isGreaterOrEqualThanPie(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
