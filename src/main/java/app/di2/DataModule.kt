/*
 * Koin module that builds the shared data layer as singletons. ChatScreenRepository is also
 * exposed as SyncWorkerRegistry, and BitmapStore as ItemEditor, so callers asking for either
 * interface get that same instance. ChatDataSource is bound to one of two implementations
 * depending on a flag. A single ContactsBitmapsDatabase is built from the Context in the graph,
 * and every DAO is taken from that one instance.
 */
package app.di2

import android.content.Context
import app.bitmaps.BitmapStore
import app.chat.CleanupDao
import app.chat.ContactBitmapDao
import app.chat.ContactInfoDao
import app.chat.MessageDao
import app.chats.ChatAppsMessagesRepository
import app.chats.ChatScreenRepository
import app.data.ItemEditor
import repositories.ChatDataSource
import repositories.SyncWorkerRegistry
import app.util.CommonUtils
import chat.ChatSourceImpl
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * With createdAtStart set, Koin builds these singletons as soon as the module is loaded rather
 * than on first request, so the database is opened at startup.
 */
val dataModule: Module = module(createdAtStart = true) {
    singleOf(::ChatScreenRepository) bind SyncWorkerRegistry::class

    // The flag is read once, when this module is built, so exactly one implementation backs
    // ChatDataSource for the whole process.
    if (CommonUtils.isDirectSourceEnabled()) {
        singleOf(::ChatSourceImpl) bind ChatDataSource::class
    } else {
        singleOf(::ChatAppsMessagesRepository) bind ChatDataSource::class
    }

    single<ContactsBitmapsDatabase> {
        provideDatabase(get())
    }

    single<ContactBitmapDao> {
        provideBitmapsDao(get<ContactsBitmapsDatabase>())
    } bind ContactBitmapDao::class

    // Because each DAO is pulled from the one database singleton, all of them share a single
    // database connection.
    single<MessageDao> { get<ContactsBitmapsDatabase>().messageDao() }
    single<CleanupDao> { get<ContactsBitmapsDatabase>().cleanupDao() }
    single<ContactInfoDao> { get<ContactsBitmapsDatabase>().contactInfoDao() }

    singleOf(::BitmapStore) bind ItemEditor::class
}

fun provideDatabase(context: Context): ContactsBitmapsDatabase {
    return ContactsBitmapsDatabase.invoke(context)
}

fun provideBitmapsDao(database: ContactsBitmapsDatabase): ContactBitmapDao {
    return database.contactBitmapDao()
}
