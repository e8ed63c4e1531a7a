/*
 * Carries an activation flag plus a period count and its unit together.
 */
package app.autodelete.model

data class AutoDeleteAllStatus(
    val isActivated: Boolean,
    val period: Int,
    val unit: PeriodUnit
)
