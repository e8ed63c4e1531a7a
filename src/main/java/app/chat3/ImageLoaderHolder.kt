package app.chat3

import android.content.Context
import qa.w_2

class ImageLoaderHolder(private val appContext: Context) {

    /**
     * Each loader is built only on first access and then reused, so an unread one is never
     * created.
     */
    private val imageLoaderLazy = lazy { buildImageLoader() }
    private val cachedImageLoaderLazy = lazy { buildCachedImageLoader() }

    val imageLoader: oa.j_2
        get() = imageLoaderLazy.value

    val cachedImageLoader: oa.j_2
        get() = cachedImageLoaderLazy.value

    private fun buildImageLoader(): oa.j_2 =
        oa.j_2
            .a_2(appContext)
            .d(false)
            .i(oa.b_2.a_2().apply { a(w_2.b_2()) }.e())
            .k(true)
            .e()

    /**
     * Unlike buildImageLoader, this one gets a disk cache and two ENABLED settings.
     */
    private fun buildCachedImageLoader(): oa.j_2 =
        oa.j_2
            .a_2(appContext)
            .l { buildDiskCache() }
            .n(za.b_2.ENABLED)
            .m(za.b_2.ENABLED)
            .k(true)
            .e()

    /**
     * The cache lives in my_cache under the app cache directory, which the system may clear.
     */
    private fun buildDiskCache(): ra.a_2 =
        ra.a_2.a_3().b(appContext.cacheDir.resolve("my_cache")).d(0.1)
            .a()
}
