/*
 * Holds the chat tab screen's UI state as an immutable value and flattens it into an Android
 * Parcel so it can be rebuilt later. writeToParcel emits each field in a fixed sequence, and
 * Creator.createFromParcel reads them back in exactly that sequence. Any field added, removed or
 * reordered must change both sides together, or later reads pick up the wrong bytes.
 */
package app.chat.ui

import android.os.Parcel
import android.os.Parcelable
import messages.ChatAppTabItem
import messages.MessageDisplayOptions
import messages.WorkingState
import app.resources.StringResources

data class ChatTabScreenState(
    val messageDisplayOptions: MessageDisplayOptions = MessageDisplayOptions(),
    val selectionList: List<String> = listOf(),
    val isNotificationAccessEnabled: Boolean = true,
    val sharingWorkingState: WorkingState = WorkingState(),
    val searchValues: String = "",
    val selectAllMap: Map<String, Boolean> = emptyMap(),
    val tabs: List<ChatAppTabItem> = emptyList(),
    val initialPage: Int = 0,
    val currentAppNameStringRes: Int = StringResources.defaultAppName,
    val allIsSelectedForVisiblePackage: Boolean = false
) : Parcelable {
    /**
     * Zero declares that no special objects such as file descriptors are in the parcel.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        messageDisplayOptions.writeToParcel(dest, flags)
        dest.writeStringList(selectionList)
        // Booleans travel as ints: 1 for true, 0 for false.
        dest.writeInt(if (isNotificationAccessEnabled) 1 else 0)
        sharingWorkingState.writeToParcel(dest, flags)
        dest.writeString(searchValues)
        // The map goes out as a count followed by key/value pairs; two entries become 2, key, 1 or
        // 0, key, 1 or 0.
        dest.writeInt(selectAllMap.size)
        for ((key, value) in selectAllMap) {
            dest.writeString(key)
            dest.writeInt(if (value) 1 else 0)
        }
        // Tabs are prefixed by their count so the reader knows how many items to rebuild.
        dest.writeInt(tabs.size)
        for (tab in tabs) {
            tab.writeToParcel(dest, flags)
        }
        dest.writeInt(initialPage)
        dest.writeInt(currentAppNameStringRes)
        dest.writeInt(if (allIsSelectedForVisiblePackage) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatTabScreenState> = Creator()
    }

    class Creator : Parcelable.Creator<ChatTabScreenState> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ChatTabScreenState {
            val messageDisplayOptions = MessageDisplayOptions.CREATOR.createFromParcel(parcel)
            val selectionList = parcel.createStringArrayList()
            // Any nonzero int reads as true, which matches the 1/0 encoding on the write side.
            val isNotificationAccessEnabled = parcel.readInt() != 0
            val sharingWorkingState = WorkingState.CREATOR.createFromParcel(parcel)
            val searchValues = parcel.readString()
            val selectAllMapSize = parcel.readInt()
            // Keys are kept exactly as read from the parcel
            val selectAllMap = LinkedHashMap<String?, Boolean>(selectAllMapSize)
            // Exactly selectAllMapSize pairs are consumed, and a count of 0 yields an empty map.
            for (i in 0 until selectAllMapSize) {
                val key = parcel.readString()
                val value = parcel.readInt() != 0
                selectAllMap[key] = value
            }
            val tabsSize = parcel.readInt()
            val tabs = ArrayList<ChatAppTabItem>(tabsSize)
            for (i in 0 until tabsSize) {
                val tab = ChatAppTabItem.CREATOR.createFromParcel(parcel)
                tabs.add(tab)
            }
            // The last three ints are read in the same order they were written.
            val initialPage = parcel.readInt()
            val currentAppNameStringRes = parcel.readInt()
            val allIsSelectedForVisiblePackage = parcel.readInt() != 0

            return ChatTabScreenState(
                messageDisplayOptions = messageDisplayOptions,
                selectionList = selectionList!!,
                isNotificationAccessEnabled = isNotificationAccessEnabled,
                sharingWorkingState = sharingWorkingState,
                searchValues = searchValues!!,
                selectAllMap = selectAllMap as Map<String, Boolean>,
                tabs = tabs,
                initialPage = initialPage,
                currentAppNameStringRes = currentAppNameStringRes,
                allIsSelectedForVisiblePackage = allIsSelectedForVisiblePackage
            )
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ChatTabScreenState?> {
            return arrayOfNulls(size)
        }
    }
}
