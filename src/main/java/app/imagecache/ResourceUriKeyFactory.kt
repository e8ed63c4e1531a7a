/*
 * Turns a URI into a cache key, appending a configuration key to android.resource URIs so one
 * resource cached under different configurations gets distinct keys.
 */
package app.imagecache

import android.content.ContentResolver
import android.net.Uri
import configutil.ConfigurationKeys
import imagerequest.RequestContext

class ResourceUriKeyFactory : CacheKeyFactory {
    override fun key(value: Any, requestContext: RequestContext): String {
        // The cast is unchecked, so a value that is not a Uri throws ClassCastException.
        return keyFor(value as Uri, requestContext)
    }

    fun keyFor(uri: Uri, requestContext: RequestContext): String {
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val currentConfig = requestContext.context().resources.configuration
            val configurationHash = ConfigurationKeys.keyOf(currentConfig)
            "$uri-$configurationHash"
        } else {
            uri.toString()
        }
    }
}
