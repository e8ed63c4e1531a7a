// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which is not served here.
// It only keeps the collection switch; nothing is collected.
package com.google.firebase.perf

class FirebasePerformance private constructor() {
    var isPerformanceCollectionEnabled: Boolean = true

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}
