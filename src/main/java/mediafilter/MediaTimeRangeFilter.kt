/*
 * A closed set of time range filters with All as the default. The serial names fix the identifiers
 * written to serialized data, so renaming the Kotlin classes does not change stored data. Custom
 * builds its value as start and end joined by an underscore: Custom(100, 200) gives "100_200".
 */
package mediafilter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taldelia.nobluetick.features.whatappMedia.data.filterModels.MediaTimeRangeFilter")
sealed class MediaTimeRangeFilter(
    val value: String
) {

    companion object {
        val default: All = All
    }

    @Serializable
    @SerialName("com.taldelia.nobluetick.features.whatappMedia.data.filterModels.MediaTimeRangeFilter.All")
    data object All : MediaTimeRangeFilter("")

    @Serializable
    @SerialName("com.taldelia.nobluetick.features.whatappMedia.data.filterModels.MediaTimeRangeFilter.Custom")
    data class Custom(
        val start: Long, val end: Long
    ) : MediaTimeRangeFilter("${start}_${end}")
}
