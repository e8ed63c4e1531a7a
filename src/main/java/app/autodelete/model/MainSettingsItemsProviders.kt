/*
 * Turns the consent and permission state into the main settings list: an app group and a support
 * group, each a title row followed by actionable rows. Every row carries a string and icon
 * resource and either a navigation destination or a click event. The permissions row shows a
 * missing-permissions subtitle with a red dot, or a check mark, and the support group adds the
 * data-policy and revoke rows only when the consent rules apply.
 */
package app.autodelete.model

import app.R
import app.chat3.UiText
import app.navigation.AppDestination
import io.ItemBadge
import io.MiddlePositionInList
import io.SettingAction
import io.SettingItem
import io.SettingsEvent

/**
 * Builds the rows of the main settings list, in groups, each opening a settings screen or raising
 * a [SettingsEvent].
 */
class MainSettingsItemsProviders {

    /**
     * [menuConsentValue] is the stored ad-consent answer (null until answered), [permissionsGranted]
     * whether notifications, battery and listener access are all in place, [consentApplicable]
     * whether the ad-consent rules apply to this user.
     */
    fun buildMenuItems(
        menuConsentValue: Boolean?,
        permissionsGranted: Boolean,
        consentApplicable: Boolean
    ): List<SettingItem> {
        // The app group always has these seven rows in this order; only the permissions row
        // changes with the input.
        val app = listOf(
            row(R.string.chat_apps, R.drawable.ic_chat_apps, SettingAction.NavigationAction(AppDestination.FooterRoute)),
            row(R.string.notification_criteria, R.drawable.ic_received_notifications, SettingAction.NavigationAction(AppDestination.ContactRoute)),
            row(R.string.display_settings_title, R.drawable.ic_theme, SettingAction.NavigationAction(AppDestination.NotificationsRoute)),
            row(R.string.auto_delete_title, R.drawable.ic_auto_delete, SettingAction.NavigationAction(AppDestination.BackupSettingsRoute)),
            row(R.string.misc_settings, R.drawable.ic_app_settings, SettingAction.NavigationAction(AppDestination.AboutRoute)),
            row(
                R.string.settings_permissions, R.drawable.ic_notification_access,
                SettingAction.NavigationAction(AppDestination.PermissionsRoute),
                subTitle = if (permissionsGranted) null else UiText.StringRes(R.string.settings_permissions_missing),
                badge = if (permissionsGranted) ItemBadge.CheckMark else ItemBadge.RedDot
            ),
            row(R.string.settings_language, R.drawable.ic_app_settings, SettingAction.NavigationAction(AppDestination.DataPolicy)),
        )
        // buildList lets the support group hold three, four or five rows: three with
        // consentApplicable false, four with it true and consent unanswered or false, five with
        // both true.
        val support = buildList {
            add(row(R.string.contact_us, R.drawable.ic_report_problem, SettingAction.ClickAction(SettingsEvent.ContactUs)))
            add(row(R.string.privacy_policy, R.drawable.ic_lock, SettingAction.ClickAction(SettingsEvent.OpenPrivacyPolicy)))
            add(row(R.string.settings_about, R.drawable.ic_app_settings, SettingAction.NavigationAction(AppDestination.LoadingRoute)))
            if (consentApplicable) {
                add(row(R.string.settings_data_policy, R.drawable.ic_lock, SettingAction.ClickAction(SettingsEvent.ToggleDataPolicy)))
                // Only an answered consent can be revoked.
                if (menuConsentValue == true) {
                    add(row(R.string.settings_revoke_consent, R.drawable.ic_cancel_notification, SettingAction.ClickAction(SettingsEvent.RevokeConsent)))
                }
            }
        }
        // Each group call prepends its title, so the result has two titles plus 10 to 12 rows, 12
        // to 14 items in all.
        return group(R.string.settings_group_app, app) + group(R.string.settings_group_support, support)
    }

    /**
     * Wraps the title id in UiText.StringRes; subtitle and badge default to none, and the list
     * position is set later by group.
     */
    private fun row(
        title: Int,
        icon: Int,
        action: SettingAction,
        subTitle: UiText? = null,
        badge: ItemBadge? = null
    ) = SettingItem.ActionableSettingItem(
        title = UiText.StringRes(title),
        subTitle = subTitle,
        icon = icon,
        action = action,
        itemBadge = badge
    )

    /** A title, then the rows with the first and last marked so they get the rounded corners. */
    private fun group(title: Int, rows: List<SettingItem.ActionableSettingItem>): List<SettingItem> =
        listOf(SettingItem.TitleSettingItem(UiText.StringRes(title))) + rows.mapIndexed { index, item ->
            item.copy(
                itemPositionInList = when (index) {
                    // Index 0 is tested first, so in a one-row group that row is marked Top rather
                    // than Bottom.
                    0 -> MiddlePositionInList.Top
                    rows.lastIndex -> MiddlePositionInList.Bottom
                    else -> MiddlePositionInList.Normal
                }
            )
        }
}
