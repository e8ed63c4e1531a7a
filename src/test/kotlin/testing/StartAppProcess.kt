package testing

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric

/**
 * Starts the app as a device does. Robolectric builds the manifest's Application but runs no
 * content provider, so the process's part comes first: the manifest's App Startup provider runs
 * its initializers, and ProcessLifecycleOwner then follows the activity to RESUMED, so the app's
 * checks on coming back to the front run. Then the manifest's launcher activity is built.
 */
fun startApp(): Activity {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // App Startup and ProcessLifecycleOwner keep their state in statics that outlive a test in this
    // JVM: they get a new process's values, so the provider starts this test's Application.
    field(AppInitializer::class.java, "sInstance").set(null, null)
    mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
        field(ProcessLifecycleOwner::class.java, name).set(ProcessLifecycleOwner.get(), value)
    }
    val startup = app.packageManager.getProviderInfo(ComponentName(app, InitializationProvider::class.java), 0)
    Robolectric.setupContentProvider(InitializationProvider::class.java, startup.authority)
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        ?: error("the manifest names no launcher activity")
    val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(activityClass, launch).setup().get()
}

/**
 * Ends a test's process lifecycle: its observers go, and App Startup forgets its initializers, so
 * the next test starts at INITIALIZED, as a new process does, and not at the state this one left.
 */
fun endAppProcess() {
    field(AppInitializer::class.java, "sInstance").set(null, null)
    field(ProcessLifecycleOwner::class.java, "registry").set(ProcessLifecycleOwner.get(), LifecycleRegistry(ProcessLifecycleOwner.get()))
}

private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
