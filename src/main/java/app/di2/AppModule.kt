/*
 * Builds the Koin module that tells the dependency graph how to construct the app's helpers,
 * exporters, media readers, loaders and coroutine scopes. Each entry pairs a type, an optional
 * qualifier and a lambda that pulls its constructor arguments out of the Koin scope through the
 * resolve helper, so nothing is built until something asks for it. Two private helpers,
 * declareSingle and declareFactory, assemble the BeanDefinition and instance factory directly
 * instead of going through the single/factory DSL, which is why the file suppresses visibility
 * checks to reach Koin internals. The io and main CoroutineScope singletons are told apart only by
 * their names, and NotificationDecider is the one definition that also reads a caller-supplied
 * parameter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di2

import android.content.Context
import app.batteryopt.BatteryOptimizationUtils
import app.bubble.NotificationHelper
import app.chat4.ChatMessage
import app.chat.list.MessageListProcessor
import app.chats.ChatListStateGenerator
import app.chatui.AppIntentHelper
import app.chatui.ChatAppHelper
import app.chatui.ChatHeadController
import app.chatui.ContactTripleMapper
import app.cleanup.MessageCleaner
import app.cleanup.MessageExporter
import app.cleanup.RemoteConfigFetcher
import chat.messages.ContactInfoRepository
import app.autodelete.datastore.CustomCriteriaDataStore
import export.ExportCommons
import export.HtmlExporter
import export.PdfExporter
import export.TextExporter
import greeting.GreetingHolder
import app.gridlayout.GridLayoutCalculator
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.mail.FeedbackMailer
import app.mail.ProblemReporter
import app.mail.SupportReportBuilder
import app.media3.DocumentTreeReader
import app.media3.LocalMediaLister
import app.media3.MediaGrouper
import app.media3.StatusActions
import app.messagenav.MessageNavigator
import tallaTec.ChatMessageLoader
import tallaTec.MessagesDbHolder
import app.permission.NotificationPermissionHelper
import app.notifications2.NotificationDecider
import app.notifications2.NotificationHandler
import app.permission2.PermissionResolver
import app.preferences.GeneralDataStore2
import app.receivedstate.CriteriaDataStore
import app.sdk.ReviewPromptGate
import app.sdk.WeplanSdkHelper
import app.settings.SettingsHolder
import app.setup.SetupStatusChecker
import so.WallpaperImageLoader
import so.WallpaperPreviewLoader
import app.wallpaper.WallpaperSelectionDataStore
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * The false argument is createdAtStart, so no definition in this module is created eagerly when
 * Koin starts; each singleton is built on its first lookup.
 */
val appModule: Module = module(false) { declareModules(this) }

/**
 * Registration order has no effect on construction: a lambda only runs when its type is first
 * requested, and resolve then finds arguments such as Context, CriteriaDataStore or the various
 * data stores, which are not declared in this module, in the whole graph at that moment.
 */
private fun declareModules(module: Module) {
    // Registered as a factory, so each singleton below that takes a RemoteConfigFetcher
    // (AppIntentHelper, FeedbackMailer) keeps its own separate instance. State
    // held in one of them is not seen by the others.
    module.declareFactory(RemoteConfigFetcher::class) { scope, _ ->
        RemoteConfigFetcher(remoteConfigDataStore = scope.resolve())
    }.onOptions(null)
    // A single instance shared by its users (the view models, the auto-start and permission screens).
    module.declareSingle(AppIntentHelper::class, null) { scope, _ ->
        AppIntentHelper(
            context = scope.resolve(),
            remoteConfigFetcher = scope.resolve()
        )
    }.onOptions(null)
    // onOptions(null) applies no extra definition options, so this definition keeps exactly what
    // declareSingle set: root scope, no bound secondary types and the given qualifier.
    module.declareSingle(FeedbackMailer::class, null) { scope, _ ->
        FeedbackMailer(
            context = scope.resolve(),
            remoteConfigFetcher = scope.resolve()
        )
    }.onOptions(null)
    module.declareSingle(ProblemReporter::class, null) { scope, _ ->
        ProblemReporter(
            contactUsIntents = scope.resolve(),
            dataGenerator = scope.resolve()
        )
    }.onOptions(null)
    // resolve picks each dependency purely by the constructor parameter's declared type with no
    // qualifier; the argument names play no part in the lookup, so renaming a parameter changes
    // nothing while changing its type changes which definition is used.
    module.declareSingle(SupportReportBuilder::class, null) { scope, _ ->
        SupportReportBuilder(
            notificationListenerPermissionUtils = scope.resolve(),
            batteryOpt = scope.resolve(),
            chatAppUtils = scope.resolve(),
            chatAppsSelectionDataStore = scope.resolve(),
            context = scope.resolve(),
            notificationPermission = scope.resolve()
        )
    }.onOptions(null)
    module.declareSingle(PermissionResolver::class, null) { scope, _ ->
        PermissionResolver(
            context = scope.resolve()
        )
    }.onOptions(null)
    module.declareSingle(BatteryOptimizationUtils::class, null) { scope, _ ->
        BatteryOptimizationUtils(
            context = scope.resolve()
        )
    }.onOptions(null)
    module.declareSingle(SettingsHolder::class, null) { scope, _ ->
        SettingsHolder(
            context = scope.resolve(),
            generalDSFromPrefs = scope.resolve()
        )
    }.onOptions(null)
    module.declareSingle(MessageNavigator::class, null) { scope, _ ->
        MessageNavigator(
            context = scope.resolve()
        )
    }.onOptions(null)
    module.declareSingle(ChatHeadController::class, null) { scope, _ ->
        ChatHeadController(
            context = scope.resolve(),
            notificationHelper = scope.resolve()
        )
    }.onOptions(null)
    module.declareSingle(ChatAppHelper::class, null) { scope, _ ->
        ChatAppHelper(context = scope.resolve())
    }.onOptions(null)
    // The lambda ignores both the scope and the parameters, so this mapper has no dependencies and
    // one instance is reused for the whole graph.
    module.declareSingle(ContactTripleMapper::class, null) { _, _ ->
        ContactTripleMapper()
    }.onOptions(null)
    // Both stores are looked up by type alone; if the two parameters ever had the same type, both
    // would receive the same instance.
    module.declareSingle(ReviewPromptGate::class, null) { scope, _ ->
        ReviewPromptGate(generalDataStoreFromPrefs = scope.resolve(), generalDataStore = scope.resolve())
    }.onOptions(null)
    module.declareSingle(ChatListStateGenerator::class, null) { scope, _ ->
        ChatListStateGenerator(
            context = scope.resolve(),
            chatAppUtils = scope.resolve(),
            contactInfoUtils = scope.resolve(),
            resources = scope.resolve(),
            randomColorsGenerator = scope.resolve()
        )
    }.onOptions(null)
    // Every argument of a singleton is resolved once, when the singleton is first created, and
    // then held for its lifetime; later changes to a factory definition do not reach an instance
    // already built.
    module.declareSingle(MessageListProcessor::class, null) { scope, _ ->
        MessageListProcessor(context = scope.resolve())
    }.onOptions(null)
    // One loader is shared by ShareViewModel and ChatDeleteViewModel.
    module.declareSingle(ChatMessageLoader::class, null) { scope, _ ->
        ChatMessageLoader(
            messagesDBRetriever = scope.resolve()
        )
    }.onOptions(null)
    // The one definition for NotificationDecider: it takes the ChatMessage from the caller's
    // parameters (MyNLS passes parametersOf(message)).
    module.declareFactory(NotificationDecider::class, ::createPaymentFactory)

    // wallpaper
    module.declareSingle(WallpaperImageLoader::class, null) { scope, _ ->
        WallpaperImageLoader(
            context = scope.resolve(),
            wallpaperSelectionDataStore = scope.resolve()
        )
    }.onOptions(null)

    // export
    module.declareSingle(MessageExporter::class, null) { scope, _ ->
        MessageExporter(
            context = scope.resolve(),
            contactUsIntents = scope.resolve(),
            htmlFileCreation = scope.resolve(),
            pdfGenerator = scope.resolve(),
            textFileCreation = scope.resolve()
        )
    }.onOptions(null)
    module.declareSingle(HtmlExporter::class, null) { scope, _ ->
        HtmlExporter(
            commons = scope.resolve()
        )
    }.onOptions(null)
    module.declareSingle(PdfExporter::class, null) { scope, _ ->
        PdfExporter(
            context = scope.resolve(),
            commons = scope.resolve()
        )
    }.onOptions(null)
    module.declareSingle(TextExporter::class, null) { scope, _ ->
        TextExporter(
            commons = scope.resolve()
        )
    }.onOptions(null)
    // Shared by HtmlExporter, PdfExporter and TextExporter, so all use the same commons instance.
    module.declareSingle(ExportCommons::class, null) { scope, _ ->
        ExportCommons(
            context = scope.resolve()
        )
    }.onOptions(null)

    // greetings
    module.declareSingle(GreetingHolder::class, null) { scope, _ ->
        GreetingHolder(context = scope.resolve())
    }.onOptions(null)
    // Built without any dependency, so this calculator is one reusable instance that holds no
    // state taken from the graph.
    module.declareSingle(GridLayoutCalculator::class, null) { _, _ ->
        GridLayoutCalculator()
    }.onOptions(null)

    // media
    module.declareFactory(StatusActions::class) { scope, _ ->
        StatusActions(context = scope.resolve())
    }.onOptions(null)
    // Like StatusActions, each request gets a fresh instance; a singleton that takes one keeps the
    // copy it received when it was itself created.
    module.declareFactory(MediaGrouper::class) { scope, _ ->
        MediaGrouper(context = scope.resolve())
    }.onOptions(null)
    module.declareFactory(LocalMediaLister::class) { scope, _ ->
        LocalMediaLister(context = scope.resolve())
    }.onOptions(null)
    module.declareFactory(DocumentTreeReader::class) { scope, _ ->
        DocumentTreeReader(context = scope.resolve())
    }.onOptions(null)

    // NotificationHandler is a singleton, but its messagesDBSaver and the other arguments are
    // whatever their own definitions return at the moment it is first created.
    module.declareSingle(NotificationHandler::class, null) { scope, _ ->
        NotificationHandler(
            context = scope.resolve(),
            messagesDBSaver = scope.resolve(),
            generalDSFromPrefs = scope.resolve(),
            chatAppUtils = scope.resolve(),
            contactBitmapsAccess = scope.resolve()
        )
    }.onOptions(null)

    // message loading
    module.declareFactory(MessagesDbHolder::class) { scope, _ ->
        MessagesDbHolder(messagesDBRetriever = scope.resolve())
    }.onOptions(null)
    // A factory, so each caller gets its own cleaner; the retriever and saver it receives are
    // resolved fresh for each new instance.
    module.declareFactory(MessageCleaner::class) { scope, _ ->
        MessageCleaner(messagesDBRetriever = scope.resolve(), messagesDBSaver = scope.resolve())
    }.onOptions(null)
    // Also a factory: every request builds a new helper, resolving Context and the notification
    // permission again.
    module.declareFactory(WeplanSdkHelper::class) { scope, _ ->
        WeplanSdkHelper(context = scope.resolve(), notificationPermission = scope.resolve())
    }.onOptions(null)

    // scopes
    module.declareSingle(CoroutineScope::class, named("io_dispatchers"), ::createIoScope)
    // The two scopes share the CoroutineScope type and differ only by qualifier, so callers must
    // pass named("io_dispatchers") or named("main_dispatchers"); no unqualified CoroutineScope is
    // declared here.
    module.declareSingle(CoroutineScope::class, named("main_dispatchers"), ::createMainScope)

    // A single instance, so every screen shares one preview loader.
    module.declareSingle(WallpaperPreviewLoader::class, null, ::createLocalStore)

    module.declareSingle(NotificationPermissionHelper::class, null) { scope, _ ->
        NotificationPermissionHelper(
            context = scope.resolve(),
            activityProvider = scope.resolve(),
            permissionsDatastore = scope.resolve()
        )
    }.onOptions(null)
    module.declareSingle(SetupStatusChecker::class, null) { scope, _ ->
        SetupStatusChecker(
            batteryOptimizationUtils = scope.resolve(),
            notificationListenerPermissionUtils = scope.resolve(),
            notificationPermission = scope.resolve()
        )
    }.onOptions(null)
}

// Registers a definition that creates a new instance on every request
@OptIn(KoinInternalApi::class)
private fun <T : Any> Module.declareFactory(
    type: KClass<T>,
    definition: (Scope, ParametersHolder) -> T
) = FactoryInstanceFactory(
    BeanDefinition(ScopeRegistry.rootScopeQualifier, type, null, definition, Kind.Factory, emptyList())
).let { factory ->
    indexPrimaryType(factory)
    // Wrapping the module and factory in a KoinDefinition is what lets call sites chain onOptions
    // after declareFactory.
    KoinDefinition(this, factory)
}

// Registers a definition that keeps one shared instance, prepared early when the module asks for it
@OptIn(KoinInternalApi::class)
private fun <T : Any> Module.declareSingle(
    type: KClass<T>,
    qualifier: Qualifier?,
    definition: (Scope, ParametersHolder) -> T
) = SingleInstanceFactory(
    BeanDefinition(ScopeRegistry.rootScopeQualifier, type, qualifier, definition, Kind.Singleton, emptyList())
).let { factory ->
    indexPrimaryType(factory)
    // _createdAtStart is the module-level flag passed to module(...); it is false for appModule,
    // so this branch is skipped and no singleton is queued for eager creation.
    if (_createdAtStart) {
        // Queues the factory so Koin instantiates it right after the modules load instead of
        // waiting for the first lookup.
        prepareForCreationAtStart(factory)
    }
    // Returned so declareSingle can be followed by onOptions in the same way as declareFactory.
    KoinDefinition(this, factory)
}

// Looks up a dependency of the requested type in the given scope
private inline fun <reified T : Any> Scope.resolve(qualifier: Qualifier? = null): T =
    get<T>(T::class, qualifier, null)

// The chat message is passed in as the first parameter; everything else comes from the scope
private fun createPaymentFactory(
    koinContext: Scope,
    parametersHolder: ParametersHolder
): NotificationDecider {
    // Index 0 of the parameters is read as a ChatMessage, so callers must put the message first.
    return NotificationDecider(
        newMessage = parametersHolder.elementAt<ChatMessage>(0, ChatMessage::class),
        criteriaDS = koinContext.resolve<CriteriaDataStore>(),
        customCriteriaDataStore = koinContext.resolve<CustomCriteriaDataStore>(),
        notificationsManager = koinContext.resolve<NotificationHelper>(),
        generalDSFromPrefs = koinContext.resolve<GeneralDataStore2>(),
        servicesUtils = koinContext.resolve<ChatHeadController>(),
        contactInfoAccess = koinContext.resolve<ContactInfoRepository>(),
        backgroundCoroutineScope = koinContext.resolve<CoroutineScope>(named("io_dispatchers")),
        foregroundCoroutineScope = koinContext.resolve<CoroutineScope>(named("main_dispatchers"))
    )
}

/**
 * Both scope builders ignore their scope and parameters; they only match the (Scope,
 * ParametersHolder) -> T shape that declareSingle expects, so they can be passed as function
 * references.
 */
private fun createIoScope(
    koinContext: Scope,
    parametersHolder: ParametersHolder
): CoroutineScope {
    // CoroutineScope() adds a Job because Dispatchers.IO carries none, and as this is a singleton
    // every user shares that Job: cancelling the scope from one user also stops the work others
    // launched in it.
    return CoroutineScope(Dispatchers.IO)
}

/**
 * Registered as a singleton under main_dispatchers, so every caller that resolves that name shares
 * this one scope.
 */
private fun createMainScope(
    koinContext: Scope,
    parametersHolder: ParametersHolder
): CoroutineScope {
    // This is the scope NotificationDecider receives as foregroundCoroutineScope; work launched in
    // it runs on the main thread, so blocking calls belong in the io scope instead.
    return CoroutineScope(Dispatchers.Main)
}

/**
 * WallpaperPreviewLoader runs its work on the shared io scope, the same one NotificationDecider
 * receives.
 */
private fun createLocalStore(
    koinContext: Scope,
    parametersHolder: ParametersHolder
): WallpaperPreviewLoader {
    // createLocalStore is used by a declareSingle call, so the io scope and data store are
    // resolved once, at the first request, and kept by that single loader.
    return WallpaperPreviewLoader(
        context = koinContext.resolve<Context>(),
        wallpaperSelectionDataStore = koinContext.resolve<WallpaperSelectionDataStore>(),
        coroutineScope = koinContext.resolve<CoroutineScope>(named("io_dispatchers"))
    )
}
