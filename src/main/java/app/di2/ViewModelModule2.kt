/*
 * Registers a Koin module that tells the container how to build each screen view model, so a
 * caller asking for one of these types gets a freshly built instance with its services filled in.
 * Most entries are assembled by hand: a stateless factory class is wrapped in a Factory-kind
 * BeanDefinition tied to the root scope, turned into a FactoryInstanceFactory, indexed under the
 * view model's own class and wrapped in a KoinDefinition. Each factory class resolves every
 * constructor argument from the scope by type, with no qualifier, and never reads the parameters
 * it is handed. Two entries instead take their leading arguments from the caller's parameters, and
 * five more are declared through viewModelOf. The Suppress and OptIn annotations let the file
 * reach Koin members that are not normally open to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di2

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.appearance.AppearanceViewModel
import app.appearance.ThemeDataStore
import app.autodelete.model.MainSettingsItemsProviders
import app.autodelete.viewmodel.AutoDeleteViewModel
import app.autodelete.viewmodel.ChatAppsViewModel
import app.autodelete.viewmodel.PackViewModel
import app.autodelete.viewmodel.SettingsViewModel
import app.autodelete.viewmodel.SettingsViewModel2
import app.calnerex.AskForRatingViewModel
import app.batteryopt.BatteryOptimizationSettings
import app.batteryopt.BatteryOptimizationUtils
import app.cleanup.MessageCleaner
import app.cleanup.MessageExporter
import app.cleanup.ui.MessagesViewModel
import app.chat5.MessageActions
import app.chat.list.MessageListProcessor
import app.chat.messages.ChatMessagesViewModel
import app.chat2.ChatDeleteViewModel
import app.chat2.ShareViewModel
import app.chats.ChatListStateGenerator
import app.chatselection.ChatAppSelectionViewModel
import app.tormemex.ContactSettingsViewModel
import app.flavors.FlavorsFeatures
import app.gridlayout.GridLayoutCalculator
import app.mail.FeedbackMailer
import app.mail.ProblemReporter
import app.mail.SupportReportBuilder
import app.media2.MediaDeleter
import whatsapp.media.WhatsAppVideoQuery
import app.media3.DocumentTreeReader
import app.media3.LocalMediaLister
import app.media3.MediaGrouper
import app.media3.StatusActions
import app.media3.StatusesFolderAccess
import app.mediapicker.ContactUsViewModel
import app.mediapicker.MediaViewModel
import app.navigation.AppDestination.BackupRoute
import app.navigation2.NavDrawerViewModel
import app.taltazo.ChatPackageViewModel
import app.permission.NotificationAccessChecker
import app.permission.NotificationListenerChecker
import app.permission.NotificationPermissionHelper
import app.permission.PermissionManager
import app.permissions.setup.PermissionSetupViewModel
import app.rate.RatePreferences
import app.receivedstate.CriteriaDataStore
import app.reportproblem.ui.ReportProblemViewModel
import app.settings.misc.MiscSettingsViewModel
import app.settings2.SettingsStore
import app.settings2.StatusesViewModel
import app.settings2.StatusesViewModel2
import app.themecolor.ThemeColorPickerViewModel
import app.viewmodel.DialogViewModel
import app.viewmodel.PermissionViewModel
import app.fentalor2.MediaDataStore
import app.autodelete.datastore.AutoDeleteDataStore
import app.autodelete.datastore.CustomCriteriaDataStore
import autostart.dialog.AutoStartPermissionManager
import autostart.dialog.AutoStartViewModel
import avatar.AvatarController
import biometric.BiometricAuthenticator
import chat.messages.ContactBitmapRepository
import chat.messages.ContactInfoRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import chat.messages.MessageWriter
import repositories.ChatDataSource
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import greeting.GreetingHolder
import app.data.ItemEditor
import app.data.ItemReader
import app.data.ItemStore
import app.data.ItemWriter
import tallaTec.ChatMessageLoader
import tallaTec.ColorsGenerator
import onboarding.OnboardingStepsProvider
import onboarding3.OnboardingViewModel
import onboardingitems.OnboardingItemsBuilder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.core.module.dsl.viewModelOf
import app.chat.messages.MessagesListViewModel
import app.purchase.PurchaseViewModel
import im.LockedChatsViewModel
import app.wallpaper.WallpaperSelectionViewModel
import voicenotes.VoiceNotesViewModel
import permissions.PermissionsRepository
import onboarding2.PermissionsViewModel
import app.preferences.GeneralDataStore2
import app.preferences.PackageListRepository
import app.preferences.RewardDataStore
import app.sdk.ReviewPromptGate
import app.sdk.WeplanSdkHelper
import app.chatui.AppIntentHelper
import app.chatui.ChatAppHelper
import app.chatui.ContactTripleMapper
import app.chatui.ScreenSizeHolder
import rewards.RewardedThemeViewModel
import statuses.data.StatusesTab
import oo.ThemeSettingsViewModel
import settings.viewmodel.TroubleshootingViewModel
import usecase.GetNavDrawerItemsUseCase
import usecase.NavItemActionUseCase
import usecase.ObserveNotificationStateUseCase
import vibration.VibrationSettings
import so.WallpaperImageLoader
import sylelio.RatingRequestViewModel
import whatsapp.media.WhatsAppImageQuery
import app.media2.MediaGrouper as PickerMediaGrouper

/**
 * Opting in to KoinInternalApi is needed because definitions are built directly from
 * BeanDefinition, FactoryInstanceFactory and indexPrimaryType rather than through the usual
 * factory DSL. The module block runs once, when this property is initialized, and only records
 * definitions; no view model is built until a lookup asks for one.
 */
@OptIn(KoinInternalApi::class)
val viewModelModule2: Module = module {
    // ScopeRegistry is used only for its root scope qualifier, read again before each definition,
    // so every definition below belongs to the root scope rather than to a named scope.
    val platform = ScopeRegistry
    // Factory kind means the container keeps no instance: each lookup runs the factory again and
    // returns a new view model, so the container itself never shares one between callers.
    val kind = Kind.Factory

    // Factory classes hold no state, so one instance per definition is enough and is reused on
    // every lookup. The type built is the one named in the BeanDefinition below, here
    // OnboardingViewModel, whatever the factory class is called.
    val mainViewModelFactory = MainViewModelFactory()
    val rootScopeQualifier = platform.rootScopeQualifier
    // Arguments in order: scope qualifier, primary type used as the lookup key, a null qualifier
    // so callers find it by type alone, the factory, the kind, and an empty list of secondary
    // types, so the view model cannot be fetched as a plain ViewModel or through a supertype.
    val beanDefinition = BeanDefinition(rootScopeQualifier, OnboardingViewModel::class, null, mainViewModelFactory, kind, emptyList())
    // The instance factory keeps the definition and, on each request, calls the factory with the
    // resolving scope and the caller's parameters.
    val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition)
    // Indexing saves the instance factory in the module's mapping under a key built from the
    // primary type, the null qualifier and the root scope qualifier; without this step the
    // definition would exist but no lookup by type could reach it.
    indexPrimaryType(factoryInstanceFactory)
    // The wrapper ties the instance factory to this module; passing null applies no extra options,
    // so no secondary types or flags are added. The same steps repeat for every block down to
    // MessagesViewModel, with only the factory and primary type changing.
    KoinDefinition(this, factoryInstanceFactory).onOptions(null)

    val backupViewModelFactory = BackupViewModelFactory()
    val rootScopeQualifier2 = platform.rootScopeQualifier
    val beanDefinition2 = BeanDefinition(rootScopeQualifier2, NavDrawerViewModel::class, null, backupViewModelFactory, kind, emptyList())
    val factoryInstanceFactory2 = FactoryInstanceFactory(beanDefinition2)
    indexPrimaryType(factoryInstanceFactory2)
    KoinDefinition(this, factoryInstanceFactory2).onOptions(null)

    val updateViewModelFactory = UpdateViewModelFactory()
    val rootScopeQualifier3 = platform.rootScopeQualifier
    val beanDefinition3 = BeanDefinition(rootScopeQualifier3, RatingRequestViewModel::class, null, updateViewModelFactory, kind, emptyList())
    val factoryInstanceFactory3 = FactoryInstanceFactory(beanDefinition3)
    indexPrimaryType(factoryInstanceFactory3)
    KoinDefinition(this, factoryInstanceFactory3).onOptions(null)

    val chatViewModelFactory = ChatViewModelFactory()
    val rootScopeQualifier4 = platform.rootScopeQualifier
    val beanDefinition4 = BeanDefinition(rootScopeQualifier4, AutoStartViewModel::class, null, chatViewModelFactory, kind, emptyList())
    val factoryInstanceFactory4 = FactoryInstanceFactory(beanDefinition4)
    indexPrimaryType(factoryInstanceFactory4)
    KoinDefinition(this, factoryInstanceFactory4).onOptions(null)

    val billingViewModelFactory = BillingViewModelFactory()
    val rootScopeQualifier5 = platform.rootScopeQualifier
    val beanDefinition5 = BeanDefinition(rootScopeQualifier5, ContactUsViewModel::class, null, billingViewModelFactory, kind, emptyList())
    val factoryInstanceFactory5 = FactoryInstanceFactory(beanDefinition5)
    indexPrimaryType(factoryInstanceFactory5)
    KoinDefinition(this, factoryInstanceFactory5).onOptions(null)

    val deviceViewModelFactory = DeviceViewModelFactory()
    val rootScopeQualifier6 = platform.rootScopeQualifier
    // SettingsViewModel and SettingsViewModel2, registered a few blocks further on, are separate
    // classes and so get separate keys; one does not replace the other.
    val beanDefinition6 = BeanDefinition(rootScopeQualifier6, SettingsViewModel::class, null, deviceViewModelFactory, kind, emptyList())
    val factoryInstanceFactory6 = FactoryInstanceFactory(beanDefinition6)
    indexPrimaryType(factoryInstanceFactory6)
    KoinDefinition(this, factoryInstanceFactory6).onOptions(null)

    val accountViewModelFactory = AccountViewModelFactory()
    val rootScopeQualifier7 = platform.rootScopeQualifier
    val beanDefinition7 = BeanDefinition(rootScopeQualifier7, AutoDeleteViewModel::class, null, accountViewModelFactory, kind, emptyList())
    val factoryInstanceFactory7 = FactoryInstanceFactory(beanDefinition7)
    indexPrimaryType(factoryInstanceFactory7)
    KoinDefinition(this, factoryInstanceFactory7).onOptions(null)

    val groupViewModelFactory = GroupViewModelFactory()
    val rootScopeQualifier8 = platform.rootScopeQualifier
    val beanDefinition8 = BeanDefinition(rootScopeQualifier8, ChatAppsViewModel::class, null, groupViewModelFactory, kind, emptyList())
    val factoryInstanceFactory8 = FactoryInstanceFactory(beanDefinition8)
    indexPrimaryType(factoryInstanceFactory8)
    KoinDefinition(this, factoryInstanceFactory8).onOptions(null)

    val historyViewModelFactory = HistoryViewModelFactory()
    val rootScopeQualifier9 = platform.rootScopeQualifier
    val beanDefinition9 = BeanDefinition(rootScopeQualifier9, PackViewModel::class, null, historyViewModelFactory, kind, emptyList())
    val factoryInstanceFactory9 = FactoryInstanceFactory(beanDefinition9)
    indexPrimaryType(factoryInstanceFactory9)
    KoinDefinition(this, factoryInstanceFactory9).onOptions(null)

    val syncViewModelFactory = SyncViewModelFactory()
    val rootScopeQualifier10 = platform.rootScopeQualifier
    val beanDefinition10 = BeanDefinition(rootScopeQualifier10, SettingsViewModel2::class, null, syncViewModelFactory, kind, emptyList())
    val factoryInstanceFactory10 = FactoryInstanceFactory(beanDefinition10)
    indexPrimaryType(factoryInstanceFactory10)
    KoinDefinition(this, factoryInstanceFactory10).onOptions(null)

    val profileViewModelFactory = ProfileViewModelFactory()
    val rootScopeQualifier11 = platform.rootScopeQualifier
    val beanDefinition11 = BeanDefinition(rootScopeQualifier11, AppearanceViewModel::class, null, profileViewModelFactory, kind, emptyList())
    val factoryInstanceFactory11 = FactoryInstanceFactory(beanDefinition11)
    indexPrimaryType(factoryInstanceFactory11)
    KoinDefinition(this, factoryInstanceFactory11).onOptions(null)

    val sessionViewModelFactory = SessionViewModelFactory()
    val rootScopeQualifier12 = platform.rootScopeQualifier
    val beanDefinition12 = BeanDefinition(rootScopeQualifier12, ThemeSettingsViewModel::class, null, sessionViewModelFactory, kind, emptyList())
    val factoryInstanceFactory12 = FactoryInstanceFactory(beanDefinition12)
    indexPrimaryType(factoryInstanceFactory12)
    KoinDefinition(this, factoryInstanceFactory12).onOptions(null)

    val notificationViewModelFactory = NotificationViewModelFactory()
    val rootScopeQualifier13 = platform.rootScopeQualifier
    val beanDefinition13 = BeanDefinition(rootScopeQualifier13, ChatAppSelectionViewModel::class, null, notificationViewModelFactory, kind, emptyList())
    val factoryInstanceFactory13 = FactoryInstanceFactory(beanDefinition13)
    indexPrimaryType(factoryInstanceFactory13)
    KoinDefinition(this, factoryInstanceFactory13).onOptions(null)

    val contactViewModelFactory = ContactViewModelFactory()
    val rootScopeQualifier14 = platform.rootScopeQualifier
    val beanDefinition14 = BeanDefinition(rootScopeQualifier14, PermissionSetupViewModel::class, null, contactViewModelFactory, kind, emptyList())
    val factoryInstanceFactory14 = FactoryInstanceFactory(beanDefinition14)
    indexPrimaryType(factoryInstanceFactory14)
    KoinDefinition(this, factoryInstanceFactory14).onOptions(null)

    val scannerViewModelFactory = ScannerViewModelFactory()
    val rootScopeQualifier15 = platform.rootScopeQualifier
    val beanDefinition15 = BeanDefinition(rootScopeQualifier15, PermissionsViewModel::class, null, scannerViewModelFactory, kind, emptyList())
    val factoryInstanceFactory15 = FactoryInstanceFactory(beanDefinition15)
    indexPrimaryType(factoryInstanceFactory15)
    KoinDefinition(this, factoryInstanceFactory15).onOptions(null)

    val loginViewModelFactory = LoginViewModelFactory()
    val rootScopeQualifier16 = platform.rootScopeQualifier
    val beanDefinition16 = BeanDefinition(rootScopeQualifier16, MiscSettingsViewModel::class, null, loginViewModelFactory, kind, emptyList())
    val factoryInstanceFactory16 = FactoryInstanceFactory(beanDefinition16)
    indexPrimaryType(factoryInstanceFactory16)
    KoinDefinition(this, factoryInstanceFactory16).onOptions(null)

    val settingsViewModelFactory = SettingsViewModelFactory()
    val rootScopeQualifier17 = platform.rootScopeQualifier
    val beanDefinition17 = BeanDefinition(rootScopeQualifier17, ShareViewModel::class, null, settingsViewModelFactory, kind, emptyList())
    val factoryInstanceFactory17 = FactoryInstanceFactory(beanDefinition17)
    indexPrimaryType(factoryInstanceFactory17)
    KoinDefinition(this, factoryInstanceFactory17).onOptions(null)

    val timerViewModelFactory = TimerViewModelFactory()
    val rootScopeQualifier18 = platform.rootScopeQualifier
    // ChatDeleteViewModel's factory is the only one here that resolves a List<String> from the
    // scope; see TimerViewModelFactory for how that lookup is keyed.
    val beanDefinition18 = BeanDefinition(rootScopeQualifier18, ChatDeleteViewModel::class, null, timerViewModelFactory, kind, emptyList())
    val factoryInstanceFactory18 = FactoryInstanceFactory(beanDefinition18)
    indexPrimaryType(factoryInstanceFactory18)
    KoinDefinition(this, factoryInstanceFactory18).onOptions(null)

    val reportViewModelFactory = ReportViewModelFactory()
    val rootScopeQualifier19 = platform.rootScopeQualifier
    // ChatMessagesViewModel takes a String as its first argument, and like ChatPackageViewModel,
    // ContactSettingsViewModel and MessagesViewModel it gets that String through a scope lookup by
    // type rather than by reading the caller's parameters.
    val beanDefinition19 = BeanDefinition(rootScopeQualifier19, ChatMessagesViewModel::class, null, reportViewModelFactory, kind, emptyList())
    val factoryInstanceFactory19 = FactoryInstanceFactory(beanDefinition19)
    indexPrimaryType(factoryInstanceFactory19)
    KoinDefinition(this, factoryInstanceFactory19).onOptions(null)

    val searchViewModelFactory = SearchViewModelFactory()
    val rootScopeQualifier20 = platform.rootScopeQualifier
    val beanDefinition20 = BeanDefinition(rootScopeQualifier20, ChatPackageViewModel::class, null, searchViewModelFactory, kind, emptyList())
    val factoryInstanceFactory20 = FactoryInstanceFactory(beanDefinition20)
    indexPrimaryType(factoryInstanceFactory20)
    KoinDefinition(this, factoryInstanceFactory20).onOptions(null)

    val filterViewModelFactory = FilterViewModelFactory()
    val rootScopeQualifier21 = platform.rootScopeQualifier
    val beanDefinition21 = BeanDefinition(rootScopeQualifier21, ContactSettingsViewModel::class, null, filterViewModelFactory, kind, emptyList())
    val factoryInstanceFactory21 = FactoryInstanceFactory(beanDefinition21)
    indexPrimaryType(factoryInstanceFactory21)
    KoinDefinition(this, factoryInstanceFactory21).onOptions(null)

    val reminderViewModelFactory = ReminderViewModelFactory()
    val rootScopeQualifier22 = platform.rootScopeQualifier
    val beanDefinition22 = BeanDefinition(rootScopeQualifier22, RewardedThemeViewModel::class, null, reminderViewModelFactory, kind, emptyList())
    val factoryInstanceFactory22 = FactoryInstanceFactory(beanDefinition22)
    indexPrimaryType(factoryInstanceFactory22)
    KoinDefinition(this, factoryInstanceFactory22).onOptions(null)

    val onboardingViewModelFactory = OnboardingViewModelFactory()
    val rootScopeQualifier23 = platform.rootScopeQualifier
    val beanDefinition23 = BeanDefinition(rootScopeQualifier23, TroubleshootingViewModel::class, null, onboardingViewModelFactory, kind, emptyList())
    val factoryInstanceFactory23 = FactoryInstanceFactory(beanDefinition23)
    indexPrimaryType(factoryInstanceFactory23)
    KoinDefinition(this, factoryInstanceFactory23).onOptions(null)

    val alertViewModelFactory = AlertViewModelFactory()
    val rootScopeQualifier24 = platform.rootScopeQualifier
    val beanDefinition24 = BeanDefinition(rootScopeQualifier24, AskForRatingViewModel::class, null, alertViewModelFactory, kind, emptyList())
    val factoryInstanceFactory24 = FactoryInstanceFactory(beanDefinition24)
    indexPrimaryType(factoryInstanceFactory24)
    KoinDefinition(this, factoryInstanceFactory24).onOptions(null)

    val statusViewModelFactory = StatusViewModelFactory()
    val rootScopeQualifier25 = platform.rootScopeQualifier
    val beanDefinition25 = BeanDefinition(rootScopeQualifier25, ThemeColorPickerViewModel::class, null, statusViewModelFactory, kind, emptyList())
    val factoryInstanceFactory25 = FactoryInstanceFactory(beanDefinition25)
    indexPrimaryType(factoryInstanceFactory25)
    KoinDefinition(this, factoryInstanceFactory25).onOptions(null)

    val themeViewModelFactory = ThemeViewModelFactory()
    val rootScopeQualifier26 = platform.rootScopeQualifier
    val beanDefinition26 = BeanDefinition(rootScopeQualifier26, ReportProblemViewModel::class, null, themeViewModelFactory, kind, emptyList())
    val factoryInstanceFactory26 = FactoryInstanceFactory(beanDefinition26)
    indexPrimaryType(factoryInstanceFactory26)
    KoinDefinition(this, factoryInstanceFactory26).onOptions(null)

    val checkViewModelFactory = CheckViewModelFactory()
    val rootScopeQualifier27 = platform.rootScopeQualifier
    // StatusesViewModel2 is indexed under its own class, so it does not clash with the
    // parameter-driven StatusesViewModel registered further down.
    val beanDefinition27 = BeanDefinition(rootScopeQualifier27, StatusesViewModel2::class, null, checkViewModelFactory, kind, emptyList())
    val factoryInstanceFactory27 = FactoryInstanceFactory(beanDefinition27)
    indexPrimaryType(factoryInstanceFactory27)
    KoinDefinition(this, factoryInstanceFactory27).onOptions(null)

    val exportViewModelFactory = ExportViewModelFactory()
    val rootScopeQualifier28 = platform.rootScopeQualifier
    val beanDefinition28 = BeanDefinition(rootScopeQualifier28, DialogViewModel::class, null, exportViewModelFactory, kind, emptyList())
    val factoryInstanceFactory28 = FactoryInstanceFactory(beanDefinition28)
    indexPrimaryType(factoryInstanceFactory28)
    KoinDefinition(this, factoryInstanceFactory28).onOptions(null)

    val syncStatusViewModelFactory = SyncStatusViewModelFactory()
    val rootScopeQualifier29 = platform.rootScopeQualifier
    val beanDefinition29 = BeanDefinition(rootScopeQualifier29, PermissionViewModel::class, null, syncStatusViewModelFactory, kind, emptyList())
    val factoryInstanceFactory29 = FactoryInstanceFactory(beanDefinition29)
    indexPrimaryType(factoryInstanceFactory29)
    KoinDefinition(this, factoryInstanceFactory29).onOptions(null)


    val detailViewModelFactory = DetailViewModelFactory()
    val rootScopeQualifier31 = platform.rootScopeQualifier
    val beanDefinition31 = BeanDefinition(rootScopeQualifier31, MessagesViewModel::class, null, detailViewModelFactory, kind, emptyList())
    val factoryInstanceFactory31 = FactoryInstanceFactory(beanDefinition31)
    indexPrimaryType(factoryInstanceFactory31)
    KoinDefinition(this, factoryInstanceFactory31).onOptions(null)


    // View models whose leading constructor arguments come from the caller's parameters
    val beanDefinition33 = BeanDefinition(platform.rootScopeQualifier, StatusesViewModel::class, null, { parametersHolder ->
        createScreenViewModel(parametersHolder)
    }, kind, emptyList())
    // Unlike the blocks above, the definition holds an inline lambda that hands the caller's
    // parameter holder straight to createScreenViewModel, so the values passed at the lookup reach
    // the constructor.
    val factoryInstanceFactory33 = FactoryInstanceFactory(beanDefinition33)
    indexPrimaryType(factoryInstanceFactory33)
    // No options call follows; the definition still carries no secondary types, so
    // StatusesViewModel is reachable only through its own class.
    KoinDefinition(this, factoryInstanceFactory33)

    // MediaViewModel needs one caller parameter, a BackupRoute, at
    // position 0.
    val beanDefinition34 = BeanDefinition(platform.rootScopeQualifier, MediaViewModel::class, null, { parametersHolder ->
        createMediaViewModel(parametersHolder)
    }, kind, emptyList())
    // The lambda only forwards the parameter holder; reading the route out of position 0 happens
    // in createMediaViewModel, so a request without it fails there, at build time, not at
    // registration.
    val factoryInstanceFactory34 = FactoryInstanceFactory(beanDefinition34)
    indexPrimaryType(factoryInstanceFactory34)
    KoinDefinition(this, factoryInstanceFactory34)

    // View models the screens ask for that the blocks above do not build
    viewModelOf(::VoiceNotesViewModel)
    // None of these five types is declared by a block above, so each has a single definition in
    // this module. viewModelOf builds each argument from the constructor reference with a lookup
    // by type, the same way the hand-written factory classes do.
    viewModelOf(::MessagesListViewModel)
    viewModelOf(::PurchaseViewModel)
    viewModelOf(::LockedChatsViewModel)
    viewModelOf(::WallpaperSelectionViewModel)
}

/**
 * Builds StatusesViewModel from two caller values followed by five scope services. Position 0 must
 * be a String and position 1 a StatusesTab, in that order, for example parametersOf(someText,
 * tab); Koin's elementAt throws when the holder has fewer values than the index asks for, so both
 * must always be passed, and any further values are ignored. The five services are then looked up
 * unqualified, one lookup each, in constructor order.
 */
private fun Scope.createScreenViewModel(parametersHolder: ParametersHolder): StatusesViewModel = StatusesViewModel(
    parametersHolder.elementAt(0, String::class),
    parametersHolder.elementAt(1, StatusesTab::class),
    get<DocumentTreeReader>(null, null),
    get<LocalMediaLister>(null, null),
    get<GeneralDataStore>(null, null),
    get<SettingsStore>(null, null),
    get<StatusActions>(null, null)
)

/**
 * Only the first constructor argument comes from the caller, as parametersOf(route). Extra
 * parameters are ignored. The seven services after it are resolved unqualified from the scope,
 * each on its own lookup.
 */
private fun Scope.createMediaViewModel(parametersHolder: ParametersHolder): MediaViewModel = MediaViewModel(
    parametersHolder.elementAt(0, BackupRoute::class),
    get<WhatsAppImageQuery>(null, null),
    get<WhatsAppVideoQuery>(null, null),
    get<MediaDataStore>(null, null),
    get<GeneralDataStore>(null, null),
    get<MediaDeleter>(null, null),
    get<FeedbackMailer>(null, null),
    get<PickerMediaGrouper>(null, null)
)

/**
 * Builds SettingsViewModel2 from a single CriteriaDataStore. Like every factory class below, it
 * implements the two-argument function type the BeanDefinition expects, receiving the scope that
 * is resolving the request and the caller's parameters, and it never reads those parameters.
 */
class SyncViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    // Casting null to Qualifier? selects the get overload that takes a qualifier and a parameters
    // definition; both null mean an unqualified lookup by type that hands no parameters to the
    // dependency's own definition. get throws if no matching definition is reachable from the
    // scope.
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = SettingsViewModel2(scope.get<CriteriaDataStore>((null as Qualifier?), null))

}

/**
 * Builds AutoStartViewModel. Its SavedStateHandle comes from the same unqualified scope lookup as
 * the three services before it, so a SavedStateHandle must be resolvable in the scope the request
 * runs in, or the whole build fails.
 */
class ChatViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = AutoStartViewModel(scope.get<GeneralDataStore2>((null as Qualifier?), null), scope.get<AutoStartPermissionManager>((null as Qualifier?), null), scope.get<AppIntentHelper>((null as Qualifier?), null), scope.get<SavedStateHandle>((null as Qualifier?), null))

}

/**
 * Builds AppearanceViewModel. Kotlin evaluates arguments left to right, so the SavedStateHandle is
 * requested first; if that lookup throws, the ScreenSizeHolder, GeneralDataStore2 and
 * ThemeDataStore lookups never run.
 */
class ProfileViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = AppearanceViewModel(scope.get<SavedStateHandle>((null as Qualifier?), null), scope.get<ScreenSizeHolder>((null as Qualifier?), null), scope.get<GeneralDataStore2>((null as Qualifier?), null), scope.get<ThemeDataStore>((null as Qualifier?), null))

}

/**
 * Builds ContactUsViewModel from a FeedbackMailer and a MediaDeleter, each fetched on its own
 * lookup; since the definitions here are Factory kind, a fresh view model is built each time even
 * if these services are shared.
 */
class BillingViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = ContactUsViewModel(scope.get<FeedbackMailer>((null as Qualifier?), null), scope.get<MediaDeleter>((null as Qualifier?), null))

}

/**
 * Builds ThemeSettingsViewModel. GeneralDataStore here is the class from the shared data source
 * package, distinct from GeneralDataStore2 used by other factories; each is keyed by its own
 * class, so both can be registered side by side.
 */
class SessionViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = ThemeSettingsViewModel(scope.get<GeneralDataStore>((null as Qualifier?), null), scope.get<ThemeDataStore>((null as Qualifier?), null))

}

/**
 * Builds SettingsViewModel from nine services, among them the mailer, the support report builder
 * and the avatar controller. The argument order must match the constructor exactly, since every
 * argument is chosen by the type requested in each get call.
 */
class DeviceViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = SettingsViewModel(scope.get<GeneralDataStore>((null as Qualifier?), null), scope.get<FeedbackMailer>((null as Qualifier?), null), scope.get<MainSettingsItemsProviders>((null as Qualifier?), null), scope.get<NotificationPermissionHelper>((null as Qualifier?), null), scope.get<BatteryOptimizationUtils>((null as Qualifier?), null), scope.get<NotificationAccessChecker>((null as Qualifier?), null), scope.get<SupportReportBuilder>((null as Qualifier?), null), scope.get<AvatarController>((null as Qualifier?), null), scope.get<AppIntentHelper>((null as Qualifier?), null))

}

/**
 * Builds ChatAppSelectionViewModel from the package list repository, the criteria store and the
 * chat app helper; the criteria store is the same type SettingsViewModel2 asks for, so both
 * resolve through the same definition.
 */
class NotificationViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = ChatAppSelectionViewModel(scope.get<PackageListRepository>((null as Qualifier?), null), scope.get<CriteriaDataStore>((null as Qualifier?), null), scope.get<ChatAppHelper>((null as Qualifier?), null))

}

/**
 * Builds AutoDeleteViewModel from the auto-delete store and the chat app helper, with nothing
 * taken from the caller.
 */
class AccountViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = AutoDeleteViewModel(scope.get<AutoDeleteDataStore>((null as Qualifier?), null), scope.get<ChatAppHelper>((null as Qualifier?), null))

}

/**
 * Builds PermissionSetupViewModel from the battery, notification listener, auto-start and intent
 * helpers. TroubleshootingViewModel asks for the same four types plus two more, so both resolve
 * them through the same definitions.
 */
class ContactViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = PermissionSetupViewModel(scope.get<BatteryOptimizationUtils>((null as Qualifier?), null), scope.get<NotificationListenerChecker>((null as Qualifier?), null), scope.get<AutoStartPermissionManager>((null as Qualifier?), null), scope.get<AppIntentHelper>((null as Qualifier?), null))

}

/**
 * Builds ChatAppsViewModel. ItemStore and ItemReader are fetched on separate lookups by their own
 * classes; whether they end up as the same object depends only on how those types are registered
 * elsewhere.
 */
class GroupViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = ChatAppsViewModel(scope.get<ChatAppHelper>((null as Qualifier?), null), scope.get<ItemStore>((null as Qualifier?), null), scope.get<ItemReader>((null as Qualifier?), null))

}

/**
 * Builds PermissionsViewModel from the onboarding package, not the PermissionViewModel built by
 * SyncStatusViewModelFactory; the two are different classes with different keys.
 */
class ScannerViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = PermissionsViewModel(scope.get<PermissionsRepository>((null as Qualifier?), null), scope.get<GeneralDataStore2>((null as Qualifier?), null))

}

/**
 * Builds PackViewModel from a CustomCriteriaDataStore alone; that type has its own key, separate
 * from the plain criteria store used by SettingsViewModel2.
 */
class HistoryViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = PackViewModel(scope.get<CustomCriteriaDataStore>((null as Qualifier?), null))

}

/**
 * Builds MiscSettingsViewModel from the settings store and the media data store; the same
 * MediaDataStore type is what createMediaViewModel asks for.
 */
class LoginViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = MiscSettingsViewModel(scope.get<SettingsStore>((null as Qualifier?), null), scope.get<MediaDataStore>((null as Qualifier?), null))

}

/**
 * Builds ShareViewModel from ten services, with the SavedStateHandle in fourth place; like every
 * other SavedStateHandle here, it comes from the scope, not from the caller's parameters.
 */
class SettingsViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = ShareViewModel(scope.get<GeneralDataStore>((null as Qualifier?), null), scope.get<NotificationAccessChecker>((null as Qualifier?), null), scope.get<MessageExporter>((null as Qualifier?), null), scope.get<SavedStateHandle>((null as Qualifier?), null), scope.get<MessageCleaner>((null as Qualifier?), null), scope.get<ChatMessageLoader>((null as Qualifier?), null), scope.get<ChatAppHelper>((null as Qualifier?), null), scope.get<PackageListRepository>((null as Qualifier?), null), scope.get<FeedbackMailer>((null as Qualifier?), null), scope.get<ItemReader>((null as Qualifier?), null))

}

/**
 * Builds ChatDeleteViewModel. The List<String> lookup is keyed by List's class only, since generic
 * type arguments are erased, so whatever unqualified List definition the scope reaches is used
 * regardless of its element type.
 */
class TimerViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = ChatDeleteViewModel(scope.get<MessageQueries>((null as Qualifier?), null), scope.get<MessageRepository>((null as Qualifier?), null), scope.get<ChatAppHelper>((null as Qualifier?), null), scope.get<List<String>>((null as Qualifier?), null), scope.get<ChatMessageLoader>((null as Qualifier?), null))

}

/**
 * Builds ChatMessagesViewModel from thirteen arguments. Its leading String is resolved by type
 * like the rest, so the value used is whatever unqualified String definition the scope can reach,
 * and the caller's parameters are left unread.
 */
class ReportViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = ChatMessagesViewModel(scope.get<String>((null as Qualifier?), null), scope.get<MessageQueries>((null as Qualifier?), null), scope.get<MessageRepository>((null as Qualifier?), null), scope.get<MessageWriter>((null as Qualifier?), null), scope.get<GeneralDataStore>((null as Qualifier?), null), scope.get<MessageListProcessor>((null as Qualifier?), null), scope.get<ChatAppHelper>((null as Qualifier?), null), scope.get<MessageActions>((null as Qualifier?), null), scope.get<MessageExporter>((null as Qualifier?), null), scope.get<VibrationSettings>((null as Qualifier?), null), scope.get<FeedbackMailer>((null as Qualifier?), null), scope.get<ContactBitmapRepository>((null as Qualifier?), null), scope.get<WallpaperImageLoader>((null as Qualifier?), null))

}

/**
 * Builds OnboardingViewModel from nine services, requesting both GeneralDataStore and
 * GeneralDataStore2; each is a separate lookup keyed by its own class.
 */
class MainViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = OnboardingViewModel(scope.get<NotificationAccessChecker>((null as Qualifier?), null), scope.get<GeneralDataStore2>((null as Qualifier?), null), scope.get<OnboardingItemsBuilder>((null as Qualifier?), null), scope.get<GeneralDataStore>((null as Qualifier?), null), scope.get<BatteryOptimizationUtils>((null as Qualifier?), null), scope.get<PermissionManager>((null as Qualifier?), null), scope.get<OnboardingStepsProvider>((null as Qualifier?), null), scope.get<NotificationPermissionHelper>((null as Qualifier?), null), scope.get<BatteryOptimizationSettings>((null as Qualifier?), null))

}

/**
 * Builds ChatPackageViewModel. As with the other String-taking view models, the String is a scope
 * lookup by type, followed by the list state generator, the chat app helper, the message
 * repository and the chat data source.
 */
class SearchViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = ChatPackageViewModel(scope.get<String>((null as Qualifier?), null), scope.get<ChatListStateGenerator>((null as Qualifier?), null), scope.get<ChatAppHelper>((null as Qualifier?), null), scope.get<MessageRepository>((null as Qualifier?), null), scope.get<ChatDataSource>((null as Qualifier?), null))

}

/**
 * Builds ContactSettingsViewModel from eleven arguments, including the platform Resources, which
 * must be registered in the container like any other service for the lookup to succeed.
 */
class FilterViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = ContactSettingsViewModel(scope.get<String>((null as Qualifier?), null), scope.get<MessageQueries>((null as Qualifier?), null), scope.get<ChatAppHelper>((null as Qualifier?), null), scope.get<ContactInfoRepository>((null as Qualifier?), null), scope.get<ContactTripleMapper>((null as Qualifier?), null), scope.get<Resources>((null as Qualifier?), null), scope.get<BiometricAuthenticator>((null as Qualifier?), null), scope.get<ColorsGenerator>((null as Qualifier?), null), scope.get<MessageRepository>((null as Qualifier?), null), scope.get<ItemWriter>((null as Qualifier?), null), scope.get<ItemEditor>((null as Qualifier?), null))

}

/**
 * Builds RewardedThemeViewModel from the flavor features, the reward store and the theme store.
 */
class ReminderViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = RewardedThemeViewModel(scope.get<FlavorsFeatures>((null as Qualifier?), null), scope.get<RewardDataStore>((null as Qualifier?), null), scope.get<ThemeDataStore>((null as Qualifier?), null))

}

/**
 * Builds TroubleshootingViewModel; the ScreenSizeHolder at the end is the same type
 * AppearanceViewModel and StatusesViewModel2 request.
 */
class OnboardingViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = TroubleshootingViewModel(scope.get<NotificationListenerChecker>((null as Qualifier?), null), scope.get<BatteryOptimizationUtils>((null as Qualifier?), null), scope.get<ProblemReporter>((null as Qualifier?), null), scope.get<AutoStartPermissionManager>((null as Qualifier?), null), scope.get<AppIntentHelper>((null as Qualifier?), null), scope.get<ScreenSizeHolder>((null as Qualifier?), null))

}

/**
 * Builds AskForRatingViewModel.
 */
class AlertViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Three unqualified lookups in constructor order: ItemStore, AppIntentHelper, GreetingHolder.
     */
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = AskForRatingViewModel(scope.get<ItemStore>((null as Qualifier?), null), scope.get<AppIntentHelper>((null as Qualifier?), null), scope.get<GreetingHolder>((null as Qualifier?), null))

}

/**
 * Builds ThemeColorPickerViewModel from the theme store, GeneralDataStore2 and the mailer.
 */
class StatusViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = ThemeColorPickerViewModel(scope.get<ThemeDataStore>((null as Qualifier?), null), scope.get<GeneralDataStore2>((null as Qualifier?), null), scope.get<FeedbackMailer>((null as Qualifier?), null))

}

/**
 * Builds ReportProblemViewModel from a ProblemReporter alone; TroubleshootingViewModel requests
 * the same type.
 */
class ThemeViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = ReportProblemViewModel(scope.get<ProblemReporter>((null as Qualifier?), null))

}

/**
 * Builds StatusesViewModel2 from nine services. Its MediaGrouper is the media3 class, while
 * createMediaViewModel asks for the media2 class imported as PickerMediaGrouper; the two are
 * separate types with separate definitions.
 */
class CheckViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = StatusesViewModel2(scope.get<SettingsStore>((null as Qualifier?), null), scope.get<StatusActions>((null as Qualifier?), null), scope.get<ScreenSizeHolder>((null as Qualifier?), null), scope.get<MediaGrouper>((null as Qualifier?), null), scope.get<LocalMediaLister>((null as Qualifier?), null), scope.get<StatusesFolderAccess>((null as Qualifier?), null), scope.get<DocumentTreeReader>((null as Qualifier?), null), scope.get<GridLayoutCalculator>((null as Qualifier?), null), scope.get<AvatarController>((null as Qualifier?), null))

}

/**
 * Builds DialogViewModel from the review prompt gate and the shared GeneralDataStore.
 */
class ExportViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = DialogViewModel(scope.get<ReviewPromptGate>((null as Qualifier?), null), scope.get<GeneralDataStore>((null as Qualifier?), null))

}

/**
 * Builds PermissionViewModel from GeneralDataStore, the SDK helper and the intent helper.
 */
class SyncStatusViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = PermissionViewModel(scope.get<GeneralDataStore>((null as Qualifier?), null), scope.get<WeplanSdkHelper>((null as Qualifier?), null), scope.get<AppIntentHelper>((null as Qualifier?), null))

}

/**
 * Builds NavDrawerViewModel from the notification permission helper and three use cases, all
 * looked up by type.
 */
class BackupViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = NavDrawerViewModel(scope.get<NotificationPermissionHelper>((null as Qualifier?), null), scope.get<ObserveNotificationStateUseCase>((null as Qualifier?), null), scope.get<GetNavDrawerItemsUseCase>((null as Qualifier?), null), scope.get<NavItemActionUseCase>((null as Qualifier?), null))

}

/**
 * Builds MessagesViewModel. The leading String is again a scope lookup by type, followed by
 * message queries, the contact bitmap repository, the writer and the repository.
 */
class DetailViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = MessagesViewModel(scope.get<String>((null as Qualifier?), null), scope.get<MessageQueries>((null as Qualifier?), null), scope.get<ContactBitmapRepository>((null as Qualifier?), null), scope.get<MessageWriter>((null as Qualifier?), null), scope.get<MessageRepository>((null as Qualifier?), null))

}

/**
 * Builds RatingRequestViewModel from GeneralDataStore2, the rating preferences, message queries
 * and the intent helper; it is the last block registered at the top of the module.
 */
class UpdateViewModelFactory() : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, p1: ParametersHolder): ViewModel = RatingRequestViewModel(scope.get<GeneralDataStore2>((null as Qualifier?), null), scope.get<RatePreferences>((null as Qualifier?), null), scope.get<MessageQueries>((null as Qualifier?), null), scope.get<AppIntentHelper>((null as Qualifier?), null))

}
