/*
 * Parcelable tab key that names a package to request, or ALL_PACKS_REQUESTED by default, with an
 * optional app name. writeToParcel and the creator must keep the same field order.
 */
package messages

import android.os.Parcel
import android.os.Parcelable

data class ChatAppTabItem(
    val requestPackageName: String = ALL_PACKS_REQUESTED,
    val appName: String? = null,
) : Parcelable {
    companion object {

        /**
         * Default requestPackageName when none is given.
         */
        const val ALL_PACKS_REQUESTED = "ALL_PACKS_REQUESTED"

        @JvmField
        val CREATOR: Parcelable.Creator<ChatAppTabItem> = ChatAppTabItemCreator()

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.requestPackageName)
        dest.writeString(this.appName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ChatAppTabItemCreator : Parcelable.Creator<ChatAppTabItem> {
        override fun createFromParcel(parcel: Parcel): ChatAppTabItem {
            // Reads happen in write order. The first string must be non-null, or the !! throws.
            return ChatAppTabItem(
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChatAppTabItem?> {
            return Array(size) {
                null
            }
        }
    }

}
