package app.di2

import android.content.Context
import appsettings.AppSettingsStore
import autodelete.AutoDeleteSettings
import backup.BackupManager
import app.batteryopt.BatteryOptimizationUtils
import app.bubble.NotificationHelper
import app.chat4.ChatMessage
import app.chat.list.MessageListProcessor
import app.chats.TaltaZoStateGenerator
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
import tallatec.MessageRetriever
import tallaTec.MessagesDbHolder
import app.permission.NotificationPermissionHelper
import app.notifications2.NotificationDecider
import app.notifications2.NotificationHandler
import onboarding.OnboardingState
import app.permission2.PermissionResolver
import app.preferences.GeneralDataStore2
import app.receivedstate.CriteriaDataStore
import app.sdk.ReviewPromptGate
import app.sdk.WeplanSdkHelper
import app.settings.SettingsHolder
import app.setup.SetupStatusChecker
import startup.AppStartupHelper
import viewmodel.MainViewModel
import so.WallpaperImageLoader
import so.WallpaperPreviewLoader

val appModule: bv.a_2 = kv.b_2.b(false) { module -> declareModules(module) }

private fun declareModules(module: bv.a_2) {
    // A factory, so every request yields a new view model along with a fresh RemoteConfigFetcher.
    cv.a_2.a(module.declareFactory(MainViewModel::class) { scope, _ ->
        MainViewModel(remoteConfigFetcher = scope.resolve())
    }, null)
    // Registered as a factory, so each singleton below that takes a RemoteConfigFetcher
    // (AppIntentHelper, FeedbackMailer, ProblemReporter) keeps its own separate instance. State
    // held in one of them is not seen by the others.
    cv.a_2.a(module.declareFactory(RemoteConfigFetcher::class) { scope, _ ->
        RemoteConfigFetcher(context = scope.resolve())
    }, null)
    cv.a_2.a(module.declareFactory(AppStartupHelper::class) { scope, _ ->
        AppStartupHelper(context = scope.resolve(), remoteConfigFetcher = scope.resolve())
    }, null)
    // A single instance shared by SupportReportBuilder, PdfExporter and ExportCommons.
    cv.a_2.a(module.declareSingle(AppIntentHelper::class, null) { scope, _ ->
        AppIntentHelper(
            context = scope.resolve(),
            remoteConfigFetcher = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareSingle(FeedbackMailer::class, null) { scope, _ ->
        FeedbackMailer(
            context = scope.resolve(),
            remoteConfigFetcher = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareSingle(ProblemReporter::class, null) { scope, _ ->
        ProblemReporter(
            context = scope.resolve(),
            remoteConfigFetcher = scope.resolve(),
            supportReportBuilder = scope.resolve()
        )
    }, null)
    // The qualifier string must match the io scope declaration exactly. Without the qualifier, the
    // unqualified lookup would not select either CoroutineScope.
    cv.a_2.a(module.declareSingle(SupportReportBuilder::class, null) { scope, _ ->
        SupportReportBuilder(
            context = scope.resolve(),
            appSettingsStore = scope.resolve(),
            batteryOptimizationUtils = scope.resolve(),
            appIntentHelper = scope.resolve(),
            ioScope = scope.resolve(fv.b_2.b("io_dispatchers")),
            criteriaDataStore = scope.resolve(),
            customCriteriaDataStore = scope.resolve()
        )
    }, null)
    // ChatMessageLoader and SetupStatusChecker both receive this same instance.
    cv.a_2.a(module.declareSingle(PermissionResolver::class, null) { scope, _ ->
        PermissionResolver(
            context = scope.resolve(),
            generalDataStore = scope.resolve()
        )
    }, null)
    // SupportReportBuilder and SetupStatusChecker share this one instance.
    cv.a_2.a(module.declareSingle(BatteryOptimizationUtils::class, null) { scope, _ ->
        BatteryOptimizationUtils(
            context = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareSingle(SettingsHolder::class, null) { scope, _ ->
        SettingsHolder(
            appSettingsStore = scope.resolve(),
            context = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareSingle(MessageNavigator::class, null) { scope, _ ->
        MessageNavigator(
            context = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareSingle(ChatHeadController::class, null) { scope, _ ->
        ChatHeadController(
            context = scope.resolve(),
            notificationHelper = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareSingle(ChatAppHelper::class, null) { scope, _ ->
        ChatAppHelper(context = scope.resolve())
    }, null)
    cv.a_2.a(module.declareSingle(ContactTripleMapper::class, null) { _, _ ->
        ContactTripleMapper()
    }, null)
    cv.a_2.a(module.declareSingle(ReviewPromptGate::class, null) { scope, _ ->
        ReviewPromptGate(context = scope.resolve())
    }, null)
    // This definition takes no dependencies, so the scope and parameters are ignored.
    cv.a_2.a(module.declareSingle(TaltaZoStateGenerator::class, null) { _, _ ->
        TaltaZoStateGenerator()
    }, null)
    cv.a_2.a(module.declareSingle(MessageRetriever::class, null) { scope, _ ->
        MessageRetriever(context = scope.resolve())
    }, null)
    cv.a_2.a(module.declareSingle(MessageListProcessor::class, null) { scope, _ ->
        MessageListProcessor(context = scope.resolve())
    }, null)
    // One loader is shared by MessageExporter and TextExporter.
    cv.a_2.a(module.declareSingle(ChatMessageLoader::class, null) { scope, _ ->
        ChatMessageLoader(
            context = scope.resolve(),
            permissionResolver = scope.resolve(),
            messageRetriever = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareFactory(NotificationDecider::class) { scope, _ ->
        NotificationDecider(
            chatMessage = scope.resolve(),
            defaultCriteriaDataStore = scope.resolve(),
            customCriteriaDataStore = scope.resolve(),
            notificationHelper = scope.resolve(),
            generalDataStore = scope.resolve(),
            chatHeadController = scope.resolve(),
            contactInfoRepository = scope.resolve(),
            ioScope = scope.resolve(fv.b_2.b("io_dispatchers")),
            mainScope = scope.resolve(fv.b_2.b("main_dispatchers"))
        )
    }, null)
    // This is a second definition for NotificationDecider with no qualifier. Unlike the one above,
    // it takes the ChatMessage from the caller's parameters instead of resolving it from the
    // scope.
    module.declareFactory(NotificationDecider::class, ::createPaymentFactory)

    // wallpaper
    cv.a_2.a(module.declareSingle(WallpaperImageLoader::class, null) { scope, _ ->
        WallpaperImageLoader(
            wallpaperPreviewLoader = scope.resolve()
        )
    }, null)

    // export
    cv.a_2.a(module.declareSingle(MessageExporter::class, null) { scope, _ ->
        MessageExporter(
            context = scope.resolve(),
            chatMessageLoader = scope.resolve(),
            contactInfoRepository = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareSingle(HtmlExporter::class, null) { scope, _ ->
        HtmlExporter(
            exportCommons = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareSingle(PdfExporter::class, null) { scope, _ ->
        PdfExporter(
            context = scope.resolve(),
            exportCommons = scope.resolve(),
            appIntentHelper = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareSingle(TextExporter::class, null) { scope, _ ->
        TextExporter(
            context = scope.resolve(),
            chatMessageLoader = scope.resolve(),
            contactInfoRepository = scope.resolve()
        )
    }, null)
    // Shared by HtmlExporter and PdfExporter, so both use the same commons instance.
    cv.a_2.a(module.declareSingle(ExportCommons::class, null) { scope, _ ->
        ExportCommons(
            context = scope.resolve(),
            appIntentHelper = scope.resolve(),
            appSettingsStore = scope.resolve(),
            contactInfoRepository = scope.resolve()
        )
    }, null)

    // greetings
    cv.a_2.a(module.declareSingle(GreetingHolder::class, null) { _, _ ->
        GreetingHolder()
    }, null)
    cv.a_2.a(module.declareSingle(GridLayoutCalculator::class, null) { _, _ ->
        GridLayoutCalculator()
    }, null)

    // media
    cv.a_2.a(module.declareFactory(StatusActions::class) { scope, _ ->
        StatusActions(context = scope.resolve())
    }, null)
    // Each request builds a new grouper, so no grouping state carries over between callers.
    cv.a_2.a(module.declareFactory(MediaGrouper::class) { scope, _ ->
        MediaGrouper(appSettingsStore = scope.resolve())
    }, null)
    cv.a_2.a(module.declareFactory(LocalMediaLister::class) { scope, _ ->
        LocalMediaLister(context = scope.resolve())
    }, null)
    cv.a_2.a(module.declareFactory(DocumentTreeReader::class) { scope, _ ->
        DocumentTreeReader(context = scope.resolve())
    }, null)

    cv.a_2.a(module.declareSingle(NotificationHandler::class, null) { scope, _ ->
        NotificationHandler(
            context = scope.resolve(),
            notificationHelper = scope.resolve(),
            generalDataStore = scope.resolve(),
            appSettingsStore = scope.resolve()
        )
    }, null)

    // message loading
    cv.a_2.a(module.declareFactory(MessagesDbHolder::class) { scope, _ ->
        MessagesDbHolder(context = scope.resolve())
    }, null)
    cv.a_2.a(module.declareFactory(MessageCleaner::class) { scope, _ ->
        MessageCleaner(context = scope.resolve())
    }, null)
    cv.a_2.a(module.declareFactory(WeplanSdkHelper::class) { scope, _ ->
        WeplanSdkHelper(context = scope.resolve())
    }, null)

    // BackupManager is a singleton, but MessagesDbHolder is a factory. The backup keeps the holder
    // made when it was first created, and other requesters get different holders.
    cv.a_2.a(module.declareSingle(BackupManager::class, null) { scope, _ ->
        BackupManager(
            context = scope.resolve(),
            messagesDbHolder = scope.resolve()
        )
    }, null)

    // scopes
    module.declareSingle(CoroutineScope::class, fv.b_2.b("io_dispatchers"), ::createIoScope)
    // Both scopes are registered under the same type, CoroutineScope, and only these string
    // qualifiers tell them apart. Every resolve of a scope must pass "io_dispatchers" or
    // "main_dispatchers" spelled exactly as here.
    module.declareSingle(CoroutineScope::class, fv.b_2.b("main_dispatchers"), ::createMainScope)

    // A single instance, which WallpaperImageLoader also receives, so both share one preview
    // loader.
    module.declareSingle(WallpaperPreviewLoader::class, null, ::createLocalStore)

    cv.a_2.a(module.declareSingle(NotificationPermissionHelper::class, null) { scope, _ ->
        NotificationPermissionHelper(
            context = scope.resolve(),
            appSettingsStore = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareSingle(SetupStatusChecker::class, null) { scope, _ ->
        SetupStatusChecker(
            context = scope.resolve(),
            permissionResolver = scope.resolve(),
            batteryOptimizationUtils = scope.resolve(),
            settingsHolder = scope.resolve(),
            generalDataStore = scope.resolve()
        )
    }, null)
    cv.a_2.a(module.declareSingle(OnboardingState::class, null) { _, _ ->
        OnboardingState()
    }, null)
    cv.a_2.a(module.declareSingle(AutoDeleteSettings::class, null) { scope, _ ->
        AutoDeleteSettings(context = scope.resolve())
    }, null)
}

// Registers a definition that creates a new instance on every request
private fun <T : Any> bv.a_2.declareFactory(
    type: KClass<T>,
    definition: (iv.b_2, ev.a_2) -> T
) = zu.a_2(
    wu.b_2(gv.d_2.e.a(), type, null, definition, wu.d_2.Factory, emptyList())
).let { factory ->
    f(factory)
    wu.e_2(this, factory)
}

// Registers a definition that keeps one shared instance, prepared early when the module asks for it
private fun <T : Any> bv.a_2.declareSingle(
    type: KClass<T>,
    qualifier: fv.c_2?,
    definition: (iv.b_2, ev.a_2) -> T
) = zu.f_2(
    wu.b_2(gv.d_2.e.a(), type, qualifier, definition, wu.d_2.Singleton, emptyList())
).let { factory ->
    f(factory)
    if (e()) {
        h(factory)
    }
    wu.e_2(this, factory)
}

// Looks up a dependency of the requested type in the given scope
private inline fun <reified T : Any> iv.b_2.resolve(qualifier: fv.c_2? = null): T =
    e<T>(T::class, qualifier, null)

// The chat message is passed in as the first parameter; everything else comes from the scope
private fun createPaymentFactory(
    koinContext: iv.b_2,
    parametersHolder: ev.a_2
): NotificationDecider {
    // Index 0 of the parameters is read as a ChatMessage, so callers must put the message first.
    // All the other arguments match the definition above one for one.
    return NotificationDecider(
        chatMessage = parametersHolder.a<ChatMessage>(0, ChatMessage::class),
        defaultCriteriaDataStore = koinContext.resolve<CriteriaDataStore>(),
        customCriteriaDataStore = koinContext.resolve<CustomCriteriaDataStore>(),
        notificationHelper = koinContext.resolve<NotificationHelper>(),
        generalDataStore = koinContext.resolve<GeneralDataStore2>(),
        chatHeadController = koinContext.resolve<ChatHeadController>(),
        contactInfoRepository = koinContext.resolve<ContactInfoRepository>(),
        ioScope = koinContext.resolve<CoroutineScope>(fv.b_2.b("io_dispatchers")),
        mainScope = koinContext.resolve<CoroutineScope>(fv.b_2.b("main_dispatchers"))
    )
}

private fun createIoScope(
    koinContext: iv.b_2,
    parametersHolder: ev.a_2
): CoroutineScope {
    // One shared instance serves every holder of the io scope. CoroutineScope() gives it a single
    // Job, so cancelling it from any holder stops the work of all of them.
    return CoroutineScope(Dispatchers.IO)
}

private fun createMainScope(
    koinContext: iv.b_2,
    parametersHolder: ev.a_2
): CoroutineScope {
    // Blocks launched here run on the main thread, so they must not block.
    return CoroutineScope(Dispatchers.Main)
}

/**
 * WallpaperPreviewLoader runs its work on the shared io scope, the same one SupportReportBuilder
 * and NotificationDecider receive.
 */
private fun createLocalStore(
    koinContext: iv.b_2,
    parametersHolder: ev.a_2
): WallpaperPreviewLoader {
    return WallpaperPreviewLoader(
        context = koinContext.resolve<Context>(),
        appSettingsStore = koinContext.resolve<AppSettingsStore>(),
        scope = koinContext.resolve<CoroutineScope>(fv.b_2.b("io_dispatchers"))
    )
}
