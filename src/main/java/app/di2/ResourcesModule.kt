/*
 * Provides the screen-size holder and the app Resources as singletons built from the Context.
 */
package app.di2

import android.content.Context
import android.content.res.Resources
import org.koin.dsl.module
import app.chatui.ScreenSizeHolder

val resourcesModule = module {
    single<ScreenSizeHolder> {
        ScreenSizeHolder(
            get()
        )
    }

    single<Resources> {
        provideResources(get())
    }
}


fun provideResources(context: Context): Resources {
    // Uses the application context, so the Resources are not tied to an activity.
    return context.applicationContext.resources
}
