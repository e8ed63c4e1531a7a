package app.di2

import app.chat5.MessageActions
import app.chat5.SenderPreviewLoader
import app.data.ItemReader
import app.data.ItemStore
import app.data.ItemWriter
import app.data.MessageItemWriter
import app.data.UserStateStore
import app.preferences.PackageListRepository
import app.media2.FolderLister
import app.media2.MediaDeleter
import app.media2.MediaRepository
import app.messages.ChatMessagesRepository
import app.voicenotes.VoiceNotesSource
import app.voicenotes.api.VoiceNotesProvider
import chat.messages.ContactBitmapRepository
import chat.messages.ContactInfoRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import chat.messages.MessageWriter
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import remote.RemoteDataSource
import whatsapp.media.MediaQueryHelper
import whatsapp.media.WhatsAppImageQuery
import whatsapp.media.WhatsAppVideoQuery

/** Reads and writes of the stored messages, contacts, media files and voice notes. */
val repositoryModule: Module = module {
    // messages database (the DAOs come from dataModule)
    singleOf(::MessageQueries)
    singleOf(::MessageWriter)
    singleOf(::MessageRepository)
    singleOf(::ContactInfoRepository)
    singleOf(::ContactBitmapRepository)
    // The message list pages through the stored messages of one chat.
    factoryOf(::ChatMessagesRepository) bind RemoteDataSource::class
    factoryOf(::SenderPreviewLoader)
    factoryOf(::MessageActions)

    // user state, chat-app tabs and paged messages
    singleOf(::UserStateStore) bind ItemStore::class
    // The chat-app tabs are the selected packages of preferencesModule's PackageListRepository.
    single<ItemReader> { get<PackageListRepository>() }
    singleOf(::MessageItemWriter) bind ItemWriter::class

    // media files on the device
    singleOf(::MediaQueryHelper)
    factoryOf(::WhatsAppImageQuery)
    factoryOf(::WhatsAppVideoQuery)
    factoryOf(::MediaDeleter)
    factoryOf(::FolderLister)
    factoryOf(::MediaRepository)
    factoryOf(::VoiceNotesSource) bind VoiceNotesProvider::class
}
