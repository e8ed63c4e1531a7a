// Stand-in for the settings class of Firebase Remote Config (com.google.firebase:firebase-config),
// which no registry used by this build serves. Only the builder calls of
// app.cleanup.RemoteConfigFetcher.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        private var minimumFetchInterval = 43200L

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply {
            minimumFetchInterval = seconds
        }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchInterval)
    }
}
