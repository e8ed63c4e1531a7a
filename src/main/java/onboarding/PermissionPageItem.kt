package onboarding

import app.chat3.UiText

/**
 * One row on the permission page, tied to a PermissionType through type.
 */
data class PermissionPageItem(
    val title: UiText,
    val subTitle: UiText,
    val isChecked: Boolean,
    val type: PermissionType,
)
