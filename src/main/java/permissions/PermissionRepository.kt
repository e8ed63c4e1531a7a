/*
 * Keeps one StateFlow for each observed permission and one for each observed list of permissions
 * in a single repository per application, so callers read grant state without querying the system
 * themselves. The companion builds the repository from the application context, and initialize
 * also registers activity lifecycle callbacks. Every resume records that activity and re-reads all
 * flows, which carries a grant made in a settings screen or a system dialog to observers. The
 * launcher composables refresh the repository when an answer arrives, before passing the result
 * map on. instance() throws until start or initialize has run, so that must happen before any of
 * the composables run.
 */
package permissions

// Small working equivalent of the permission-flow library (dev.shreyaspatil.permission-flow:
// PermissionFlow.init/getInstance, getPermissionState, getMultiplePermissionState,
// rememberPermissionFlowRequestLauncher, ActivityResultLauncher.launch(vararg)), which no registry
// here serves. The app calls it under these names; one repository holds every permission state.

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.ConcurrentHashMap

/** Launches an intent and reports its result (settings screens). */
typealias ActivityLauncher = ActivityResultLauncher<Intent>

/** State of one permission (the library's PermissionState). */
data class PermissionResult(
    val permission: String,
    val isAllGranted: Boolean,
    val isRationaleRequired: Boolean? = null,
)

/** State of several permissions together (the library's MultiplePermissionState). */
data class PermissionStatus(val permissions: List<PermissionResult>) {
    // all on an empty list is true, so an empty status counts as granted. For ["A", "B"] with only
    // A granted, grantedPermissions is [A], deniedPermissions is [B] and isGranted is false.
    val isGranted: Boolean get() = permissions.all { it.isAllGranted }
    val grantedPermissions: List<String> get() = permissions.filter { it.isAllGranted }.map { it.permission }
    val deniedPermissions: List<String> get() = permissions.filterNot { it.isAllGranted }.map { it.permission }
}

/**
 * The constructor is private, so only start in the companion creates a repository.
 */
class PermissionRepository private constructor(private val context: Context) {

    /**
     * List keys compare by content and order: ["A", "B"] asked twice shares one flow, while ["B",
     * "A"] gets a separate one.
     */
    private val single = ConcurrentHashMap<String, MutableStateFlow<PermissionResult>>()
    private val multiple = ConcurrentHashMap<List<String>, MutableStateFlow<PermissionStatus>>()
    /**
     * Rationale is read against this activity; until an activity resumes it stays null, and so
     * does isRationaleRequired.
     */
    private var currentActivity: Activity? = null
    private var watching = false

    /** Re-reads the states whenever an activity resumes (after a settings screen or a dialog). */
    fun init() {
        // When the application context is not an Application, nothing is registered, and the flows
        // change only through refresh calls such as the one the launchers make.
        val app = context.applicationContext as? Application ?: return
        // This guard keeps repeated init calls from registering the callbacks again, which would
        // re-read every flow once per registration on each resume.
        if (watching) return
        watching = true
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // The activity is stored before refresh so the rationale reads use the activity
                // that just resumed.
                currentActivity = activity
                refresh()
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // The identity check keeps an older activity destroyed late from clearing a newer
                // one that has already resumed.
                if (currentActivity === activity) currentActivity = null
            }
        })
    }

    /**
     * The first call seeds the flow with the state read now; later calls return the same flow, and
     * callers get a read-only view.
     */
    fun getPermissionFlow(permission: String): StateFlow<PermissionResult> =
        single.getOrPut(permission) { MutableStateFlow(read(permission)) }.asStateFlow()

    fun observe(permission: String): StateFlow<PermissionResult> = getPermissionFlow(permission)

    fun observeAll(vararg permissions: String): StateFlow<PermissionStatus> {
        val key = permissions.toList()
        return multiple.getOrPut(key) { MutableStateFlow(readAll(key)) }.asStateFlow()
    }

    /** Re-reads every observed permission (the library's notifyPermissionsChanged). */
    fun refresh() {
        // A MutableStateFlow does not emit a value equal to its current one, so re-reading an
        // unchanged permission wakes no collector.
        single.forEach { (permission, flow) -> flow.value = read(permission) }
        multiple.forEach { (permissions, flow) -> flow.value = readAll(permissions) }
    }

    private fun read(permission: String): PermissionResult = PermissionResult(
        permission = permission,
        isAllGranted = ContextCompat.checkSelfPermission(context, permission) ==
            PackageManager.PERMISSION_GRANTED,
        isRationaleRequired = currentActivity?.let {
            ActivityCompat.shouldShowRequestPermissionRationale(it, permission)
        },
    )

    private fun readAll(permissions: List<String>) = PermissionStatus(permissions.map { read(it) })

    companion object {
        // Volatile lets a thread that reads instance without the lock see a repository another
        // thread has just set.
        @Volatile
        private var instance: PermissionRepository? = null

        /** Creates the repository once per application; later calls keep it. */
        fun start(context: Context) {
            // applicationContext can be null early in startup, so the given context is used then.
            val appContext = context.applicationContext ?: context
            // The second check inside the lock stops two threads from both creating a repository.
            // A different context replaces the instance, so the flows and watching flag of the old
            // one are dropped.
            if (instance?.context !== appContext) synchronized(this) {
                if (instance?.context !== appContext) instance = PermissionRepository(appContext)
            }
        }

        fun initialize(context: Context) {
            start(context)
            instance().init()
        }

        // Throws IllegalStateException with this message when no repository has been started.
        fun instance(): PermissionRepository =
            checkNotNull(instance) { "PermissionRepository is not started: call initialize(context) first" }

        fun getInstance(): PermissionRepository = instance()
    }
}

object PermissionLauncherHelper {
    fun launch(launcher: ActivityResultLauncher<Array<String>>, vararg permissions: String) {
        launcher.launch(arrayOf(*permissions))
    }
}

/** Requests permissions, refreshes the repository with the answer, then passes the map on. */
@Composable
fun rememberPermissionsLauncher(
    onResult: (Map<String, Boolean>) -> Unit,
): ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>> =
    rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // Refresh runs before onResult so a callback that reads the repository's flows sees the
        // new answer.
        PermissionRepository.getInstance().refresh()
        onResult(it)
    }

@Composable
fun rememberMultiplePermissionsLauncher(
    onResult: (Map<String, Boolean>) -> Unit,
): ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>> = rememberPermissionsLauncher(onResult)

/** Requests permissions with no callback of its own; the repository's flows carry the answer. */
@Composable
fun rememberActivityLauncher(): ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>> =
    rememberPermissionsLauncher { }

@Composable
fun rememberPermissionsState(vararg permissions: String): State<PermissionStatus> {
    // The permissions are the remember keys, so the same flow is reused across recompositions, and
    // a new set of permissions fetches its own cached flow.
    val flow = remember(*permissions) { PermissionRepository.getInstance().observeAll(*permissions) }
    return flow.collectAsState()
}
