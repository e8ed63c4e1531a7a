/*
 * Defines four NavType objects so StatusesTab, MediaType, SortingCriteria and MediaTimeRangeFilter
 * can travel as navigation arguments. Each one keeps its value in a Bundle as a JSON string made
 * with kotlinx.serialization. For routes, serializeAsValue URI-encodes that JSON. The false passed
 * to NavType marks every one of these types as non-nullable.
 */
package app.navigation

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import app.media.MediaType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria
import statuses.data.StatusesTab

object NavArgTypes {
    /**
     * get reads the JSON string from the Bundle. Because of the ?.let, a missing key gives null
     * instead of an exception.
     */
    val statusesTab = object : NavType<StatusesTab>(false) {
        override fun get(bundle: Bundle, key: String): StatusesTab? { return bundle.getString(key)?.let { Json.decodeFromString<StatusesTab?>(it) } }
        override fun put(bundle: Bundle, key: String, value: StatusesTab) { bundle.putString(key, Json.encodeToString(value)) }
        override fun serializeAsValue(value: StatusesTab): String = Uri.encode(Json.encodeToString(value))
        // This reverses serializeAsValue: it URI-decodes the text first and then decodes the JSON.
        override fun parseValue(value: String): StatusesTab = Json.decodeFromString<StatusesTab>(Uri.decode(value))
    }

    /**
     * Stored text that is not valid JSON for MediaType makes Json.decodeFromString throw, in get
     * as well as parseValue.
     */
    val mediaType = object : NavType<MediaType>(false) {
        override fun get(bundle: Bundle, key: String): MediaType? { return bundle.getString(key)?.let { Json.decodeFromString<MediaType?>(it) } }
        override fun put(bundle: Bundle, key: String, value: MediaType) { bundle.putString(key, Json.encodeToString(value)) }
        override fun serializeAsValue(value: MediaType): String = Uri.encode(Json.encodeToString(value))
        override fun parseValue(value: String): MediaType = Json.decodeFromString<MediaType>(value)
    }

    /**
     * Uses the same Bundle and route encoding as statusesTab, with SortingCriteria as the
     * serialized type.
     */
    val sortingCriteria = object : NavType<SortingCriteria>(false) {
        override fun get(bundle: Bundle, key: String): SortingCriteria? { return bundle.getString(key)?.let { Json.decodeFromString<SortingCriteria?>(it) } }
        override fun put(bundle: Bundle, key: String, value: SortingCriteria) { bundle.putString(key, Json.encodeToString(value)) }
        override fun serializeAsValue(value: SortingCriteria): String = Uri.encode(Json.encodeToString(value))
        override fun parseValue(value: String): SortingCriteria = Json.decodeFromString<SortingCriteria>(value)
    }

    /**
     * Uses the same Bundle and route encoding as statusesTab, with MediaTimeRangeFilter as the
     * serialized type.
     */
    val timeRangeFilter = object : NavType<MediaTimeRangeFilter>(false) {
        override fun get(bundle: Bundle, key: String): MediaTimeRangeFilter? { return bundle.getString(key)?.let { Json.decodeFromString<MediaTimeRangeFilter?>(it) } }
        override fun put(bundle: Bundle, key: String, value: MediaTimeRangeFilter) { bundle.putString(key, Json.encodeToString(value)) }
        override fun serializeAsValue(value: MediaTimeRangeFilter): String = Uri.encode(Json.encodeToString(value))
        override fun parseValue(value: String): MediaTimeRangeFilter = Json.decodeFromString<MediaTimeRangeFilter>(value)
    }
}
