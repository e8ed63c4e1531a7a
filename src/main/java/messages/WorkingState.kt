/*
 * Parcelable progress state: whether work is running, plus an optional percentage. The percentage
 * is parceled with a presence marker so that null survives the round trip.
 */
package messages

import android.os.Parcel
import android.os.Parcelable

data class WorkingState(
    val isWorking: Boolean = false,
    val percent: Float? = null,
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WorkingState> = WorkingStateCreator()

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.isWorking) 1 else 0)
        // A 0 marker stands for null; otherwise a 1 is followed by the float. For example, (true,
        // 0.5f) writes 1, 1, 0.5.
        if (percent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(percent)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class WorkingStateCreator : Parcelable.Creator<WorkingState> {
        override fun createFromParcel(parcel: Parcel): WorkingState {
            // The marker is read first and decides whether a float follows, mirroring the write.
            return WorkingState(parcel.readInt() != 0, (if (parcel.readInt() == 0) null else parcel.readFloat()))
        }

        override fun newArray(size: Int): Array<WorkingState?> {
            return Array(size) {
                null
            }
        }
    }

}
