package app.di2

import app.bubble.BubbleNotificationBuilder
import app.bubble.NotificationHelper
import app.cleanup.AutoDeleteMessages
import app.cleanup.ContactBitmapsMigration
import app.permission.NotificationAccessChecker
import app.permission.NotificationListenerChecker
import chat.messages.InvisibleCharsCleaner
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import permissions.PermissionsRepository

/** The notification side of the app and the background jobs the Application starts. */
val serviceModule: Module = module {
    singleOf(::NotificationAccessChecker)
    singleOf(::NotificationListenerChecker)
    singleOf(::NotificationHelper)
    // Built per message: the caller passes parametersOf(chatMessage).
    factoryOf(::BubbleNotificationBuilder)
    singleOf(::PermissionsRepository)

    // start-up jobs (BaseApplication)
    factoryOf(::AutoDeleteMessages)
    factoryOf(::InvisibleCharsCleaner)
    factoryOf(::ContactBitmapsMigration)
}
