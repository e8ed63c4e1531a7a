package app.util

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import app.R
import app.setup.privacyPolicyUrl
import java.io.File

/**
 * SDK level checks, facts about this build and device, and small intents and toasts shared by
 * the screens.
 */
object AppUtils {

    /** [isSOrHigher] as a property. */
    val isSOrHigherRaw: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    fun isQOrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isROrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    fun isSOrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    fun isTiramisuOrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** POST_NOTIFICATIONS is a runtime permission from Android 13 on. */
    fun needsNotificationPermission(): Boolean = isTiramisuOrHigher()

    /**
     * True in the paid flavour, where every feature comes free (all themes, the pro site). This
     * build is the ad-supported flavour with rewards and a subscription.
     */
    fun isFreeBuild(): Boolean = false

    /** The app name of this flavour. */
    @StringRes
    fun getBuildVariantNameRes(): Int = R.string.app_name

    fun getBuildVariantName(context: Context): String = context.getString(getBuildVariantNameRes())

    /**
     * The licence check's public key. No key ships with this build, so the check cannot verify a
     * server answer and refuses.
     */
    fun getPublicKey(): String = ""

    /** The label the launcher shows. */
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /** App name and version, e.g. "No Blue Tick 1.0". */
    fun getAppIdentifier(context: Context): String {
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        return listOfNotNull(getAppName(context), versionName).joinToString(" ")
    }

    /** The shared-preferences file of [base] in this app, e.g. "com.example_Settings". */
    fun getPrefsName(context: Context, base: String): String = "${context.packageName}_$base"

    fun getPackageAndClassName(context: Context, clazz: Class<*>): String =
        "${context.packageName}.${clazz.simpleName}"

    fun isLowMemory(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.lowMemory
    }

    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /** In pixels. */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Offers [file] to other apps through the share sheet. The file must lie under a folder that
     * res/xml/file_paths.xml names (the cache or files folder).
     */
    fun shareFile(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = context.contentResolver.getType(uri) ?: "*/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(
            Intent.createChooser(sendIntent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Keeps read access to a folder picked with ACTION_OPEN_DOCUMENT_TREE across restarts; the
     * folder is then found among the persisted permissions. A null uri keeps nothing.
     */
    fun saveUriToCache(context: Context, uri: Uri?, onDone: () -> Unit) {
        uri?.let {
            context.contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        onDone()
    }

    /** As [saveUriToCache], for the voice notes folder. */
    fun persistUriPermission(context: Context, folderUri: Uri?, onResult: () -> Unit) =
        saveUriToCache(context, folderUri, onResult)

    /** Throws ActivityNotFoundException when no app can open [uri]. */
    fun openUriInBrowser(context: Context, uri: Uri) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Opens the home page of this flavour's site; a failure goes to [onError]. */
    fun openHomePage(context: Context, onError: (Exception) -> Unit) {
        try {
            openUriInBrowser(context, Uri.parse(context.privacyPolicyUrl()))
        } catch (e: ActivityNotFoundException) {
            onError(e)
        }
    }

    fun showToast(context: Context, @StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /** [duration] is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    fun showMessage(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, message, duration).show()
    }
}

fun Context.showMessage(message: String) = AppUtils.showMessage(this, message)

fun Context.showToast(message: String, duration: Int) = AppUtils.showMessage(this, message, duration)
