/*
 * Runs a one-off background pass over the stored messages of one app package and reports its
 * progress through three state flows. syncMessages starts from init, looks up a message id at each
 * position, hashes the ids of unhashed messages and moves their contact bitmaps into the bitmap
 * repository. A second scan then counts positions that yield no id, and ids with no stored message
 * are removed. The state goes Loading, then Progress for each position, then Loading, then
 * Finishing once the deletions are done.
 */
package app.cleanup.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.chat.ui.CleanupUiState

import app.chat3.IdGenerator

import app.chat4.ContactBitmapData

import chat.messages.ContactBitmapRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import chat.messages.MessageWriter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MessagesViewModel(
    private val appPackageName: String,
    private val messagesDBRetriever: MessageQueries,
    private val bitmapsAccess: ContactBitmapRepository,
    private val messagesDBSaver: MessageWriter,
    private val messagesDBDeleter: MessageRepository
) : ViewModel() {

    /**
     * Starts as Loading, so observers see Loading until the first position is processed.
     */
    private val _state = MutableStateFlow<CleanupUiState>(CleanupUiState.Loading)
    val state: StateFlow<CleanupUiState> = _state.asStateFlow()

    /**
     * Stays 0 until syncMessages reads the count, and is set only once per pass.
     */
    private val _totalCount = MutableStateFlow(0)
    val totalCount: StateFlow<Int> = _totalCount.asStateFlow()

    private val _processedCount = MutableStateFlow(0)
    val processedCount: StateFlow<Int> = _processedCount.asStateFlow()


    /**
     * Each new instance starts a pass at construction. Calling syncMessages again launches a
     * second coroutine that writes the same flows.
     */
    init {
        syncMessages()
    }

    // Hashes stored message ids, moves contact bitmaps out of the messages
    // and deletes ids that have no stored message.
    fun syncMessages() {
        // Runs on the IO dispatcher inside viewModelScope, so the pass is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()


            val allCount = messagesDBRetriever.countMessagesForApp(appPackageName)
            // This count is only written to the Crashlytics log and does not drive the loop.
            val notHashedCount = messagesDBRetriever.countMessagesByPackage(appPackageName)
            _totalCount.value = allCount

            FirebaseCrashlytics.getInstance().log("all count =  ${allCount}, not hashed count: ${notHashedCount}")

            val idsToDelete = mutableListOf<String>()

            // Walks positions 0 to allCount - 1. With allCount 0 the loop is skipped and the state
            // goes straight to Loading and then Finishing.
            for(i in 0 until allCount){

                // Any exception from the lookup counts as no id. That position is skipped but
                // still counts toward progress.
                val messageId = try{
                    messagesDBRetriever.getMessageTextForPackage(appPackageName, i)
                }catch (e: Exception){
                    null
                }

                if(messageId != null){

                    val message = messagesDBRetriever.getMessageById(messageId)

                    // A missing message only queues its id here; removal waits until both scans
                    // are done.
                    if(message == null) {
                        idsToDelete.add(messageId)
                    } else if(message.isIdHashed == null) {

                        // A bitmap is saved only when both bitmapString and senderName are
                        // non-null. Its id hashes sender name, package and group name joined
                        // together, so the same contact in the same group maps to one id.
                        message.bitmapString?.let { bmpString ->
                            message.senderName?.let { senderName ->

                                val bmp = ContactBitmapData(
                                    senderName = senderName,
                                    packName = message.appPackageName,
                                    groupName = message.groupName,
                                    bitmapString = bmpString,
                                    id = IdGenerator.hashId(senderName + message.appPackageName + message.groupName)
                                )

                                bitmapsAccess.saveBitmap(bmp)
                            }
                        }
                        // The copy gets a hashed id, drops the bitmap and is marked hashed.
                        // replaceMessage is keyed by the original messageId. Messages whose
                        // isIdHashed is already set are left untouched, so a rerun does not hash
                        // them twice.
                        val hashedMessage = message.copy(
                            id = IdGenerator.hashId(message.messageId),
                            bitmapString = null,
                            isIdHashed = true
                        )

                        messagesDBSaver.replaceMessage(message.messageId, hashedMessage)
                    }


                }

                // Inside the loop allCount is at least 1, so there is no division by zero. For
                // example, i = 49 with allCount = 200 gives 50 / 200 = 0.25.
                val progress = (i + 1).toDouble() / allCount.toDouble()
                _state.value = CleanupUiState.Progress(progress)
                // Counts positions visited, whether or not a message was found there.
                _processedCount.value = (i + 1)

            }

            // Loading again ends the hashing pass. Finishing is set only after the deletions.
            _state.value = CleanupUiState.Loading

            val firstProcessEnd = System.currentTimeMillis()
            FirebaseCrashlytics.getInstance().log("first process time: ${(firstProcessEnd - startTime)/1000.0}")


            // Collects positions whose lookup fails or returns null after the hashing pass; only
            // its size reaches the log.
            val offsetToDelete = mutableListOf<Int>()



            for(i in 0..(allCount-1)){

                val messageId = try{
                    messagesDBRetriever.getMessageTextForPackage(appPackageName, i)
                }catch (e: Exception){
                    null
                }

                if(messageId == null){
                    offsetToDelete.add(i)
                }

            }

            FirebaseCrashlytics.getInstance().log("offset to delete size: ${offsetToDelete.size}, will not be deleted ")

            FirebaseCrashlytics.getInstance().log("ids to delete size: ${idsToDelete.size}")

            // Ids are removed one by one, and only after both scans have finished.
            if(idsToDelete.isNotEmpty()){
                for(id in idsToDelete){
                    messagesDBDeleter.removeMessage(id)
                }
            }

            FirebaseCrashlytics.getInstance().log("ALL TIME ${(System.currentTimeMillis() - startTime)/1000.0}")

            // Finishing comes last, so observers see it only once the deletions have run.
            _state.value = CleanupUiState.Finishing

        }
    }
}
