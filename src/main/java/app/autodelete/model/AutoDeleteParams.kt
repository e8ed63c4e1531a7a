/*
 * Pairs one app package name with its own activation flag, period count and unit.
 */
package app.autodelete.model

data class AutoDeleteParams(
    val appPackName: String,
    val activated: Boolean,
    val period: Int,
    val unit: PeriodUnit
)
