/*
 * Parcelable display settings for message rows: a 24-hour clock flag and a line count, with text
 * size derived from that count. The parcel holds only two ints, in a fixed order.
 */
package messages

import android.os.Parcel
import android.os.Parcelable

data class MessageDisplayOptions(
    val use24Hours: Boolean = true,
    val maxLines: Int = 1,
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MessageDisplayOptions> = MessageDisplayOptionsCreator()

    }

    /**
     * This is not parceled and is recomputed from maxLines on read; maxLines 1 or 2 gives
     * 16, and 3 or more gives 24.
     */
    val textSizeSp: Float = if (maxLines < 3) 16f else 24f

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (this.use24Hours) 1 else 0)
        dest.writeInt(this.maxLines)
    }

    override fun describeContents(): Int {
        return 0
    }

    class MessageDisplayOptionsCreator : Parcelable.Creator<MessageDisplayOptions> {
        override fun createFromParcel(parcel: Parcel): MessageDisplayOptions {
            // Arguments are evaluated left to right, so the reads match the write order.
            // textSizeSp is a body property, so equals and copy ignore it.
            return MessageDisplayOptions(parcel.readInt() != 0, parcel.readInt())
        }

        override fun newArray(size: Int): Array<MessageDisplayOptions?> {
            return Array(size) {
                null
            }
        }
    }

}
