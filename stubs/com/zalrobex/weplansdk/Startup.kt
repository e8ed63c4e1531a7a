// Stand-in for the Weplan SDK's start-up API (com.zalrobex.weplansdk), which no registry serves.
// Only what the embedded SDK fragment's content provider (SdkProvider) calls. The SDK's server,
// reporters and scheduled work are not here: those calls record nothing and start nothing.
package com.zalrobex.weplansdk

import android.content.Context
import com.google.firebase.FirebaseOptions

data class Credentials(val clientId: String, val clientSecret: String)

/** What the SDK reports about itself to its server. */
class SdkConfigBuilder {
    var credentials: Credentials? = null
        private set
    var sdkVersionName: String = ""
        private set
    var sdkVersionCode: Int = 0
        private set
    var appName: String = ""
        private set
    var packageName: String = ""
        private set

    fun setCredentials(credentials: Credentials) { this.credentials = credentials }
    fun setSdkVersionName(name: String) { sdkVersionName = name }
    fun setSdkVersionCode(code: Int) { sdkVersionCode = code }
    fun setAppName(name: String) { appName = name }
    fun setPackageName(name: String) { packageName = name }
}

object SdkInitializer {
    fun init(context: Context) {
    }
}

object SdkCore {
    fun reportCreate(context: Context) {
    }
}

object StartupReporter {
    fun reportCreate(context: Context) {
    }
}

object LaunchReporter {
    fun reportCreate(context: Context) {
    }
}

class WorkScheduler private constructor() {
    fun schedule() {
    }

    companion object {
        private val instance = WorkScheduler()
        fun get(context: Context): WorkScheduler = instance
    }
}

enum class SdkMode {
    Core, Extended;

    /** The SDK's own Firebase project; the stand-in has no project keys. */
    fun getConfig(context: Context): FirebaseOptions = FirebaseOptions()

    companion object {
        fun get(): SdkMode = Core
    }
}

class SdkSettings private constructor() {
    /** Null: the server has not said. */
    fun isPerformanceCollectionDisabled(): Boolean? = null

    companion object {
        private val instance = SdkSettings()
        fun get(context: Context): SdkSettings = instance
    }
}

class SdkRepositories private constructor() {

    class StartupRepository {
        fun init() {
        }
    }

    /** Client credentials handed over by WeplanSdk's builder. */
    class CredentialsRepository {
        @Volatile
        private var credentials: Credentials = Credentials("", "")

        fun getData(): Credentials = credentials
        fun save(credentials: Credentials) { this.credentials = credentials }
        fun clear() { credentials = Credentials("", "") }
    }

    /** Holds the configuration the last configurator filled in. */
    class KeySetRepository {
        @Volatile
        var config: SdkConfigBuilder? = null
            private set

        fun setKeySet(configure: (SdkConfigBuilder) -> Unit) {
            config = SdkConfigBuilder().also(configure)
        }
    }

    private val startupRepository = StartupRepository()
    private val credentialsRepository = CredentialsRepository()
    private val keySetRepository = KeySetRepository()

    fun getStartupRepository(): StartupRepository = startupRepository
    fun getCredentialsRepository(): CredentialsRepository = credentialsRepository
    fun getKeySetRepository(): KeySetRepository = keySetRepository

    companion object {
        private val instance = SdkRepositories()
        fun get(context: Context): SdkRepositories = instance
    }
}
