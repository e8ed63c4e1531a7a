// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no
// registry used by this build serves. Only the switch com.zalrobex.sdk.core.provider.SdkProvider
// sets; nothing is collected.
package com.google.firebase.perf

class FirebasePerformance private constructor() {

    var isPerformanceCollectionEnabled: Boolean = true

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}
