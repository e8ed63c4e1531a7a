package com.zalrobex.sdk.core.domain.controller.data.cell

import com.zalrobex.weplansdk.CellType

/**
 * A cell as the SDK hands it to the rest of its code.
 */
interface CellSdk {
    fun getType(): CellType
}
