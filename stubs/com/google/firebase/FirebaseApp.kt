// Stand-in for the Firebase core (com.google.firebase:firebase-common), which no registry used by
// this build serves. Only what com.zalrobex.sdk.core.provider.SdkProvider calls: initializeApp
// records the options; nothing is sent anywhere.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val options: FirebaseOptions) {

    companion object {
        @JvmStatic
        fun initializeApp(context: Context, options: FirebaseOptions): FirebaseApp = FirebaseApp(options)
    }
}

/** Stand-in for Firebase's options holder (project/app ids); the SDK hands one to initializeApp. */
class FirebaseOptions
