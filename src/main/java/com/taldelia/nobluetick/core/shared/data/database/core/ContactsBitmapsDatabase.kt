package com.taldelia.nobluetick.core.shared.data.database.core

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.chat.CleanupDao
import app.chat.ContactBitmapDao
import app.chat.ContactInfoDao
import app.chat.MessageDao
import app.chat4.ChatMessage
import app.chat4.ContactBitmapData
import app.chat4.ContactInfo

/**
 * The app's one database: captured messages, per-contact settings and sender pictures. The build
 * runs no Room annotation processor, so ContactsBitmapsDatabase_Impl is written by hand in the
 * shape Room generates, and Room.databaseBuilder finds it by that name.
 */
@Database(
    entities = [ChatMessage::class, ContactInfo::class, ContactBitmapData::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(RoomTypeConverters::class)
abstract class ContactsBitmapsDatabase : RoomDatabase() {

    abstract fun messageDao(): MessageDao

    abstract fun cleanupDao(): CleanupDao

    abstract fun contactInfoDao(): ContactInfoDao

    abstract fun contactBitmapDao(): ContactBitmapDao

    companion object {
        const val DATABASE_NAME = "messages_database"

        operator fun invoke(context: Context): ContactsBitmapsDatabase =
            Room.databaseBuilder(context.applicationContext, ContactsBitmapsDatabase::class.java, DATABASE_NAME)
                .addTypeConverter(RoomTypeConverters())
                .build()
    }
}
