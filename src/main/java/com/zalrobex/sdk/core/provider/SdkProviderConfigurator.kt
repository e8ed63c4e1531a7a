/*
 * A function object passed to the key-set repository that fills an SdkConfigBuilder with the
 * stored credentials, a fixed SDK version name and code, and the host app's label and package name
 * taken from the Context.
 */
package com.zalrobex.sdk.core.provider

import android.content.Context

import com.zalrobex.weplansdk.Credentials
import com.zalrobex.weplansdk.SdkConfigBuilder

internal class SdkProviderConfigurator(private val credentials: Credentials, private val context: Context) :
        (SdkConfigBuilder) -> Unit {
    override fun invoke(builder: SdkConfigBuilder) {
        builder.setCredentials(credentials)
        builder.setSdkVersionName("4.13.4")
        builder.setSdkVersionCode(401)
        builder.setAppName(
                getAppLabel(
                        context
                )
        )
        builder.setPackageName(context.applicationInfo.packageName)
    }

    private fun getAppLabel(context: Context): String {
        // PackageItemInfo.loadLabel returns the package name when the app declares no label, so
        // the result is never null.
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }
}
