package com.zalrobex.sdk.core.domain.controller.data.cell.model

import com.zalrobex.sdk.core.domain.controller.data.cell.CellSdk
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnectionStatus
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.CellSignalStrength
import com.zalrobex.weplansdk.CellType

/**
 * One radio cell: its identity, its signal and how the device is connected to it. A second signal
 * (another radio of the same cell, as with 5G non-standalone) can be attached.
 */
open class Cell(
    val identity: CellIdentity,
    val signalStrength: CellSignalStrength?,
    val info: CellData
) : CellSdk {

    private var secondarySignalStrength: CellSignalStrength? = null

    /** The type whose identity class the identity is. */
    override fun getType(): CellType =
        CellType.values().firstOrNull { it != CellType.UNKNOWN && it.classes.identityClass.isInstance(identity) }
            ?: CellType.UNKNOWN

    fun getSecondarySignalStrength(): CellSignalStrength? = secondarySignalStrength

    fun setSecondarySignalStrength(signal: CellSignalStrength?) {
        secondarySignalStrength = signal
    }

    private object UnknownIdentity : CellIdentity {
        override fun getIdentityType(): Class<*> = CellIdentity::class.java
    }

    private object EmptyCellData : CellData {
        override val date: WeplanDate = WeplanDate(0)
        override val connectionStatus: CellConnectionStatus = CellConnectionStatus.Unknown
        override val isRegistered: Boolean? = null
    }

    companion object {
        val Unknown: Cell = Cell(UnknownIdentity, null, EmptyCellData)

        fun newInstance(identity: CellIdentity, signalStrength: CellSignalStrength?, info: CellData): Cell =
            Cell(identity, signalStrength, info)
    }
}
