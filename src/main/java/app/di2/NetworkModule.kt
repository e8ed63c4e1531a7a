package app.di2

import ads.AdsUtilsRepositoryImpl
import app.billing2.BillingProductMapper
import app.billing3.BillingConnector
import app.chatui.BannerAdLoader
import avatar.AvatarController
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import ui.BannerAdHelper
import ui.InterstitialAdHelper
import ui.NativeAdHelper

/** Clients of outside networks: the ad networks and Play billing. */
val networkModule: Module = module {
    // One ads state for the whole app: every screen that shows ads reads the same instance.
    singleOf(::AdsUtilsRepositoryImpl) bind AvatarController::class
    singleOf(::BannerAdLoader)
    singleOf(::BannerAdHelper)
    singleOf(::InterstitialAdHelper)
    singleOf(::NativeAdHelper)

    factoryOf(::BillingConnector)
    factoryOf(::BillingProductMapper)
}
