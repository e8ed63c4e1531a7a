/*
 * Gives generated resource ids the names the rest of the app reads, so pointing a name at a
 * different icon means changing one line here. Each field is set once, when the object
 * initialises, and holds only the int id. Whoever receives the id loads the drawable, for example
 * through painterResource.
 */
package app.resources

import app.R

/**
 * The app's drawable ids under the names its screens, view models and notifications use.
 * Fields, so Java callers read them as static fields too. [avatarPlaceholder] is the selection
 * tick; [n], [y0] and [k] are the icons of the chat-apps, received-notification and auto-delete
 * rows (ChatAppSelectionViewModel).
 */
object Drawables {
    @JvmField val allTab = R.drawable.ic_all_tab
    @JvmField val appSettingsIcon = R.drawable.ic_app_settings
    @JvmField val autoPlay = R.drawable.ic_auto_play
    @JvmField val autoStartIcon = R.drawable.ic_auto_start
    /**
     * Same resource as tickMark. Repointing this line changes only the placeholder that
     * MyAvatarMessageComposables.PlaceholderIcon draws and leaves tickMark as it is.
     */
    @JvmField val avatarPlaceholder = R.drawable.ic_selection_tick
    @JvmField val batteryOptimizationIcon = R.drawable.ic_battery_optimization
    @JvmField val cancelNotification = R.drawable.ic_cancel_notification
    @JvmField val clock = R.drawable.ic_clock
    @JvmField val defaultIcon = R.drawable.ic_bubble
    @JvmField val delete = R.drawable.baseline_delete
    @JvmField val dynamicColors = R.drawable.ic_dynamic_colors
    /**
     * The six pro feature fields map to ic_pro_feature_1 through 6 by their ordinal word, although
     * name order lists the fifth one first.
     */
    @JvmField val fifthProFeatureIcon = R.drawable.ic_pro_feature_5
    @JvmField val filterIcon = R.drawable.filter
    @JvmField val firstProFeatureIcon = R.drawable.ic_pro_feature_1
    @JvmField val fourthProFeatureIcon = R.drawable.ic_pro_feature_4
    @JvmField val gridSizeIcon = R.drawable.ic_grid_size
    /**
     * The four ic_ fields keep the resource's own name, so callers use the same identifier here as
     * in R.drawable.
     */
    @JvmField val ic_decrease = R.drawable.ic_decrease
    @JvmField val ic_downloaded = R.drawable.ic_downloaded
    @JvmField val ic_increase = R.drawable.ic_increase
    @JvmField val ic_preview = R.drawable.ic_preview
    /**
     * ICON_ACTION, ICON_DISMISS, ICON_LARGE and ICON_SMALL point at ic_notification_ resources,
     * and ICON_SMALL shares its resource with notificationSmallIcon below.
     */
    @JvmField val ICON_ACTION = R.drawable.ic_notification_action
    @JvmField val ICON_BACK = R.drawable.ic_back
    @JvmField val ICON_DISMISS = R.drawable.ic_notification_dismiss
    @JvmField val ICON_LARGE = R.drawable.ic_notification_large
    @JvmField val ICON_SMALL = R.drawable.ic_notification_small
    @JvmField val imageIcon = R.drawable.ic_image
    @JvmField val k = R.drawable.ic_auto_delete
    @JvmField val lock = R.drawable.ic_lock
    @JvmField val mediaDelete = R.drawable.ic_media_delete
    @JvmField val messageRows = R.drawable.ic_message_rows
    @JvmField val messenger = R.drawable.ic_messenger
    @JvmField val messengerAlt = R.drawable.ic_messenger_alt
    @JvmField val mute = R.drawable.ic_mute
    @JvmField val n = R.drawable.ic_chat_apps
    @JvmField val notificationAccessIcon = R.drawable.ic_notification_access
    /**
     * Same id as ICON_SMALL, and either name can be repointed without touching the other.
     */
    @JvmField val notificationSmallIcon = R.drawable.ic_notification_small
    @JvmField val pin = R.drawable.ic_pinned
    @JvmField val reportProblemIcon = R.drawable.ic_report_problem
    @JvmField val round_add_24 = R.drawable.round_add_24
    @JvmField val scrollButtonBottom = R.drawable.ic_scroll_bottom
    @JvmField val scrollButtonTop = R.drawable.ic_scroll_top
    @JvmField val secondProFeatureIcon = R.drawable.ic_pro_feature_2
    @JvmField val selectAll = R.drawable.ic_select_all
    @JvmField val signal = R.drawable.ic_signal
    @JvmField val signalAlt = R.drawable.ic_signal_alt
    @JvmField val sixthProFeatureIcon = R.drawable.ic_pro_feature_6
    @JvmField val statusesDelete = R.drawable.ic_statuses_delete
    @JvmField val telegram = R.drawable.ic_telegram
    @JvmField val theme = R.drawable.ic_theme
    @JvmField val thirdProFeatureIcon = R.drawable.ic_pro_feature_3
    /**
     * Shares ic_selection_tick with avatarPlaceholder, so the two differ only after one of them is
     * repointed.
     */
    @JvmField val tickMark = R.drawable.ic_selection_tick
    @JvmField val topBarIcon = R.drawable.ic_top_bar
    @JvmField val viber = R.drawable.ic_viber
    @JvmField val videoIcon = R.drawable.ic_video
    @JvmField val videoPlay = R.drawable.ic_video_play
    @JvmField val voiceNoteIcon = R.drawable.ic_voice_note
    /**
     * Same resource as voiceNoteIcon, and editing either of the two lines does not change the
     * other.
     */
    @JvmField val voiceNoteRowIcon = R.drawable.ic_voice_note
    @JvmField val wallpaper = R.drawable.wallpaper_icon
    @JvmField val whatsApp = R.drawable.ic_whatsapp
    @JvmField val whatsAppBusiness = R.drawable.ic_whatsapp_business
    @JvmField val y0 = R.drawable.ic_received_notifications
}
