// Stand-in for Firebase's app registry (com.google.firebase:firebase-common), which is not served here.
// Only what the embedded SDK fragment's content provider calls; no Firebase service runs.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val options: FirebaseOptions) {
    companion object {
        @Volatile
        private var default: FirebaseApp? = null

        fun initializeApp(context: Context, options: FirebaseOptions): FirebaseApp =
            FirebaseApp(options).also { default = it }
    }
}
