package com.taldelia.nobluetick.core.shared.data.database.core

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a list of strings in one text column as a JSON array, so stringToList gives back exactly
 * the list listToString was given (an empty list included). ContactsBitmapsDatabase hands the
 * instance to Room.
 */
@ProvidedTypeConverter
class RoomTypeConverters {
    private val gson = Gson()

    @TypeConverter
    fun listToString(list: List<String>): String = gson.toJson(list)

    @TypeConverter
    fun stringToList(value: String): List<String> =
        gson.fromJson(value, object : TypeToken<List<String>>() {}.type)
}
