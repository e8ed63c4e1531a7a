/*
 * Holds the current theme selection and makes it Parcelable by hand. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them, using the same int markers, where 0
 * means null.
 */
package domain

import android.os.Parcel
import android.os.Parcelable

data class AppThemeUiState(
    val currentThemeModelName: PredefinedTheme? = PredefinedTheme.Default,
    val currentRequestedThemeUserName: String? = null,
    val currentRequestedThemeFourColors: Set<String>? = null,
    val isUseDynamicColors: Boolean = false
) : Parcelable {

    /**
     * Read order: flag then enum name, nullable user name, flag then size-prefixed color strings,
     * then an int boolean.
     */
    constructor(parcel: Parcel) : this(

        if (parcel.readInt() == 0) null else PredefinedTheme.valueOf(parcel.readString()!!), // currentThemeModelName
        parcel.readString(), // currentRequestedThemeUserName

        if (parcel.readInt() == 0) null else parcel.run {
            val size = readInt()
            // LinkedHashSet keeps the written order; for example, a size of 4 is followed by
            // exactly four strings.
            val colors = LinkedHashSet<String>(size)
            repeat(size) { colors.add(readString()!!) }
            colors },

        parcel.readInt() != 0, // isUseDynamicColors
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by name, so valueOf on read needs a matching constant.
        if (currentThemeModelName == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeString(currentThemeModelName.name)
        }

        parcel.writeString(currentRequestedThemeUserName)

        if (currentRequestedThemeFourColors == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(currentRequestedThemeFourColors.size)
            currentRequestedThemeFourColors.forEach { parcel.writeString(it) }
        }

        // The boolean is stored as 1 or 0 and read back as any nonzero value.
        parcel.writeInt(if (isUseDynamicColors) 1 else 0)
    }

    /**
     * Android locates this companion through the required CREATOR name.
     */
    companion object CREATOR : Parcelable.Creator<AppThemeUiState> {
        override fun createFromParcel(parcel: Parcel): AppThemeUiState {
            return AppThemeUiState(parcel)
        }

        override fun newArray(size: Int): Array<AppThemeUiState?> {
            return arrayOfNulls(size)
        }
    }

}
