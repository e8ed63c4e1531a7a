/*
 * Registers a single shared ImageLoaderHolder whose constructor arguments Koin resolves.
 */
package app.di2

import app.chat3.ImageLoaderHolder
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val providerModule: Module = module {
    singleOf(::ImageLoaderHolder)
}
