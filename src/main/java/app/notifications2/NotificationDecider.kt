/*
 * Decides what to do after a chat message has been saved: whether to post the app's own
 * notification, whether to show the chat head, and whether to ask the caller to cancel the source
 * app's notification. checkAndShow reads each setting once with fetchInitial inside
 * CommonUtils.fetchAndUse and packs the results into NewSavedMessageNotificationParams. That
 * bundle then goes to handleDecision, which checks mute first and then branches on the global
 * notification state. The cancel callback passes through unchanged and runs only on paths where
 * dismissOriginalNotification is true.
 */
package app.notifications2

import app.autodelete.model.NotificationState
import app.bubble.FilterMatcher
import app.bubble.NotificationHelper
import app.chat4.ChatMessage
import app.chatui.ChatHeadController
import app.notifications.NewSavedMessageNotificationParams
import app.preferences.GeneralDataStore2
import app.receivedstate.CriteriaDataStore
import app.util.fetchInitial
import app.util.CommonUtils
import chat.messages.ContactInfoRepository
import app.autodelete.datastore.CustomCriteriaDataStore
import kotlinx.coroutines.CoroutineScope

internal class NotificationDecider(
    private val newMessage: ChatMessage,
    private val criteriaDS: CriteriaDataStore,
    private val customCriteriaDataStore: CustomCriteriaDataStore,
    private val notificationsManager: NotificationHelper,
    private val generalDSFromPrefs: GeneralDataStore2,
    private val servicesUtils: ChatHeadController,
    private val contactInfoAccess: ContactInfoRepository,
    private val backgroundCoroutineScope: CoroutineScope,
    private val foregroundCoroutineScope: CoroutineScope,
) {
    /**
     * Returns nothing, so its only effects are the posted notification, the chat head and the
     * cancel callback, all driven by one params bundle.
     */
    private fun handleDecision(
        params: NewSavedMessageNotificationParams,
        onCancelOriginalNotificationRequested:() -> Unit
    ) {
        // Mute is checked before the notification state, so even AlwaysShow posts nothing for a
        // muted contact. If dismissal is on, the original is still cancelled, which leaves no
        // notification at all.
        if(params.messageContactInfoIsMuted){
            if(params.dismissOriginalNotification) onCancelOriginalNotificationRequested()
            return
        }
        when (params.notificationState) {
            // The callback is never called here, so the original notification stays even when
            // dismissal is requested.
            NotificationState.NeverShow -> {
                // ****we dont proceed*****
            }
            NotificationState.AlwaysShow -> {
                notificationsManager.notifyChatMessage(newMessage)
                // The chat head is only made visible after the notification is posted, and only
                // when the preference is on.
                if (params.isChatHeadActivated) {
                    servicesUtils.setVisible(true)
                }
                if(params.dismissOriginalNotification) onCancelOriginalNotificationRequested()
            }
            NotificationState.CustomShow -> {
                val receivedNotificationState = params.customNotificationState
                // Included words are searched in the sender and the message, and an excluded word
                // keeps the message out. When the filters do not match, nothing happens, and the
                // original stays.
                if (FilterMatcher.matchesChat(
                        newMessage,
                        receivedNotificationState.senderFilter,
                        receivedNotificationState.senderFilter,
                        receivedNotificationState.packsFilter
                    ) && !FilterMatcher.matchesAny(newMessage.formattedBody ?: "", receivedNotificationState.messagesFilter)
                ) {
                    // Same three steps as AlwaysShow, reached only when the sender and pack
                    // filters match and no message-filter word matches the body. A null body is
                    // tested as an empty string.
                    notificationsManager.notifyChatMessage(newMessage)
                    if (params.isChatHeadActivated) servicesUtils.setVisible(true)
                    if(params.dismissOriginalNotification) onCancelOriginalNotificationRequested()
                }
            }
        }
    }


   /**
    * Entry point. It runs at most one decision per call for the message given to the constructor.
    */
   fun checkAndShow(
        onCancelOriginalNotificationRequested:() -> Unit
    ){
        CommonUtils.fetchAndUse({
            val notificationState =
                criteriaDS.notificationState().fetchInitial()
            val isCustomDecisionOn =
                criteriaDS.isCustomDecisionOn().fetchInitial()
            val receivedNotificationState = customCriteriaDataStore.customNotificationState()
                .fetchInitial()
            val isChatHeadActivated = generalDSFromPrefs
                .isChatHeadActivated().fetchInitial()
            // A null result from isMuted or isAlwaysShown counts as false, so an unknown contact
            // is neither muted nor always shown.
            val messageContactInfoIsMuted = contactInfoAccess
                .isMuted(newMessage)?.fetchInitial()?:false

            val messageContactInfoIsAlwaysShown = contactInfoAccess
                .isAlwaysShown(newMessage)?.fetchInitial()?:false

            // Always-shown only feeds dismissal, not whether anything is shown. For example, with
            // custom decision off and an always-shown contact this is true, yet under NeverShow
            // nothing is cancelled.
            val dismissOriginalNotification =
                isCustomDecisionOn ||
                        messageContactInfoIsAlwaysShown

            NewSavedMessageNotificationParams(
                notificationState = notificationState,
                customNotificationState = receivedNotificationState,
                dismissOriginalNotification = dismissOriginalNotification,
                isChatHeadActivated = isChatHeadActivated,
                messageContactInfoIsMuted = messageContactInfoIsMuted
            )
        }) { params -> handleDecision(params,onCancelOriginalNotificationRequested) }
    }
}
