/*
 * Builds two Coil image loaders, each on first use, and keeps them for the holder's lifetime. One
 * decodes video frames, fades images in and has hardware bitmaps turned off. The other fades
 * images in and keeps them in a memory cache and in a disk cache under the app's cache directory.
 */
package app.chat3

import android.content.Context
import coil3.ImageLoader
import coil3.ComponentRegistry
import coil3.disk.DiskCache
import coil3.request.CachePolicy
import coil3.request.allowHardware
import coil3.request.crossfade
import coil3.video.VideoFrameDecoder
import okio.Path.Companion.toOkioPath

class ImageLoaderHolder(private val appContext: Context) {

    /**
     * Neither loader is built until its getter is first read, and lazy's default synchronized mode
     * builds each one only once, even across threads.
     */
    private val imageLoaderLazy = lazy { buildImageLoader() }
    private val cachedImageLoaderLazy = lazy { buildCachedImageLoader() }

    val imageLoader: ImageLoader
        get() = imageLoaderLazy.value

    val cachedImageLoader: ImageLoader
        get() = cachedImageLoaderLazy.value

    private fun buildImageLoader(): ImageLoader =
        ImageLoader
            .Builder(appContext)
            .allowHardware(false)
            .components(ComponentRegistry.Builder().apply { add(VideoFrameDecoder.Factory()) }.build())
            .crossfade(true)
            .build()

    private fun buildCachedImageLoader(): ImageLoader =
        ImageLoader
            .Builder(appContext)
            .diskCache { buildDiskCache() }
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .crossfade(true)
            .build()

    /**
     * The disk cache may use at most 10 percent of the disk space Coil measures for this
     * directory.
     */
    private fun buildDiskCache(): DiskCache =
        DiskCache.Builder().directory(appContext.cacheDir.resolve("my_cache").toOkioPath()).maxSizePercent(0.1)
            .build()
}
