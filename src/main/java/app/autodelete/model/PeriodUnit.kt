package app.autodelete.model

import android.content.Context
import app.R

/**
 * Unit of an auto-delete period. all() and localizedNames() list the units in the same order.
 */
enum class PeriodUnit(val label: Int) {
    Hours(R.string.period_hours),
    Days(R.string.period_days),
    Months(R.string.period_months);

    companion object {
        fun all(): List<PeriodUnit> = entries.toList()

        fun localizedNames(context: Context): List<String> = all().map { context.getString(it.label) }
    }
}
