/*
 * Wires the media picker and nav drawer into Koin. Each search feed runs from a query object to a
 * qualified repository, then to a WhatsMediaUseCase. Both feeds end in MediaPickerViewModel,
 * together with the grouping, storage-permission and grid-size use cases. The module is created at
 * start, so its singles are built when Koin starts and everything they need must already be
 * resolvable then. Singles are shared across the app, while factories hand out a new instance on
 * each request.
 */
package app.di2

import avatar.AvatarController
import ads.coroutine.AdSuspendApi
import app.media.flows.ImageSearchAdapter as ImagesRepositoryImpl
import app.permission.PermissionManager
import app.media.flows.VideoSearchAdapter as VideosRepositoryImpl
import whatsapp.media.WhatsAppImageQuery
import whatsapp.media.WhatsAppVideoQuery
import app.mediapicker.MediaPickerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import ads.coroutine.AdSuspendApi as GridSizeRepository
import app.media.flows.MediaGridRepository
import ads.coroutine.AdSessionController as MediaSearchRepository
import ads.coroutine.AdCallbackHost as StoragePermissionRepository
import app.usecase.GridSizeUseCase
import app.usecase.MediaGroupingUseCase
import app.usecase.StoragePermissionUseCase
import app.usecase.WhatsMediaUseCase
import app.media.flows.VoiceNotesPermissionChecker
import app.media2.MediaGrouper as PickerMediaGrouper
import org.koin.core.module.dsl.factoryOf
import repository.GetNavDrawerItemsRepo
import repository.IGetNavDrawerItemsRepo
import repository.IObserveNotificationStateRepo
import repository.IOnNavItemActionRepo
import repository.ObserveNotificationStateRepo
import repository.OnNavItemActionRepo
import usecase.GetNavDrawerItemsUseCase
import usecase.NavItemActionUseCase
import usecase.ObserveNotificationStateUseCase

val featureModule = module(createdAtStart = true) {


    single<PermissionManager> {
        PermissionManager()
    }

    // StoragePermissionUseCase reads the voice-notes folder permission through this checker.
    single<StoragePermissionRepository> {
        VoiceNotesPermissionChecker(get(), get())
    }

    // A factory, so each injection gets a new use case, but every one of them wraps the same
    // single checker.
    factory<StoragePermissionUseCase> {
        StoragePermissionUseCase(get())
    }

    single<AdSuspendApi> {
        // Its three dependencies are resolved by constructor type, and because of createdAtStart
        // this runs eagerly at startup.
        MediaGridRepository(get(), get(), get())

    } bind GridSizeRepository::class

    factory<GridSizeUseCase> {  GridSizeUseCase(get())

    }


    // Images and videos each get their own repository and search use case, told apart by qualifier.
    val createFirstRepo: Scope.(ParametersHolder) -> MediaSearchRepository = {
        ImagesRepositoryImpl(get<WhatsAppImageQuery>())
    }


    // This qualifier string must match the one looked up in createImagesSearchUseCase exactly; a
    // mismatch fails only when the lookup runs.
    single<MediaSearchRepository>(named("images_repo_impl")) { createFirstRepo(it) }

    val createSecondRepo: Scope.(ParametersHolder) -> MediaSearchRepository = {
        VideosRepositoryImpl(get<WhatsAppVideoQuery>())
    }
    single<MediaSearchRepository>(named("videos_repo_impl")) { createSecondRepo(it) }


    val createImagesSearchUseCase: Scope.(ParametersHolder) -> WhatsMediaUseCase = {
        val repo = get<MediaSearchRepository>(named("images_repo_impl"))
        WhatsMediaUseCase(repo)
    }



    // Each request builds a new use case, but all of them share the single images repository
    // above.
    factory<WhatsMediaUseCase>(named("images_search_use_case")) {
        createImagesSearchUseCase(it)
    }


    val createVideosSearchUseCase: Scope.(ParametersHolder) -> WhatsMediaUseCase = {
        val repo = get<MediaSearchRepository>(named("videos_repo_impl"))
        WhatsMediaUseCase(repo)
    }

    // Mirrors the images use case, but reads from the videos repository.
    factory<WhatsMediaUseCase>(named("videos_search_use_case")) {
        createVideosSearchUseCase(it)
    }




    // Both search use cases have the same type, so only the qualifier names keep images and videos
    // apart; swapping the names would swap the feeds without any type error.
    val createSearchViewModel: Scope.(ParametersHolder) -> MediaPickerViewModel = {
        val mediaGroupingUseCase: MediaGroupingUseCase = get<MediaGroupingUseCase>()
        val storagePermissionUseCase: StoragePermissionUseCase = get<StoragePermissionUseCase>()
        val gridSizeUseCase: GridSizeUseCase = get<GridSizeUseCase>()
        val imagesSearchUseCase: WhatsMediaUseCase = get<WhatsMediaUseCase>(named("images_search_use_case"))
        val videosSearchUseCase: WhatsMediaUseCase = get<WhatsMediaUseCase>(named("videos_search_use_case"))
        val avatarController: AvatarController = get<AvatarController>()

        MediaPickerViewModel(
            mediaGroupingUseCase,
            storagePermissionUseCase,
            gridSizeUseCase,
            imagesSearchUseCase,
            videosSearchUseCase,
            avatarController
        )
    }



    // Registered with the viewModel DSL, so the instance lives as long as its owner's
    // ViewModelStore instead of being created afresh on each injection.
    viewModel {
        createSearchViewModel(it)
    }




    // One shared grouping use case, created eagerly along with the other singles.
    single<MediaGroupingUseCase> {  MediaGroupingUseCase(get()) }

    // factoryOf calls the constructor reference and resolves each of its parameters with get().
    factoryOf(::PickerMediaGrouper)

    // nav drawer
    factoryOf(::ObserveNotificationStateUseCase)
    factoryOf(::GetNavDrawerItemsUseCase)
    factoryOf(::NavItemActionUseCase)
    // bind also registers the repo under its interface, so consumers that ask for the interface
    // resolve this implementation.
    factoryOf(::ObserveNotificationStateRepo) bind IObserveNotificationStateRepo::class
    factoryOf(::GetNavDrawerItemsRepo) bind IGetNavDrawerItemsRepo::class
    factoryOf(::OnNavItemActionRepo) bind IOnNavItemActionRepo::class

}
