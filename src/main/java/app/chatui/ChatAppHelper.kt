package app.chatui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Base64
import app.chat3.ChatApp
import app.chat4.ChatMessage
import app.resources.StringResources
import java.io.ByteArrayOutputStream

/**
 * Names, icons and launch of the chat apps, looked up through the context's PackageManager and
 * resources.
 */
class ChatAppHelper(private val context: Context) {

    private val packageManager: PackageManager get() = context.packageManager

    /**
     * Apps that are not chat apps first: of their notifications only the tagged ones (direct
     * messages) are chats, so the listener takes only those from them.
     */
    private val nonChatPackages = setOf(ChatApp.Instagram.packageName)

    /** The messenger's own label for a supported package, else the installed app's label. */
    fun getAppName(packageName: String): String =
        getAppLabelResId(packageName)?.let { context.getString(it) } ?: getAppNameByPackageName(packageName)

    /** The label the installed app declares; the package name itself when it is not installed. */
    fun getAppNameByPackageName(packageName: String): String = try {
        packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        packageName
    }

    /** The installed app's launcher icon; null when the app is not installed. */
    fun getAppIcon(packageName: String?): Drawable? {
        if (packageName == null) return null
        return try {
            packageManager.getApplicationIcon(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /** The app's icon drawable id for a supported messenger. */
    fun getAppResId(packageName: String): Int? = ChatApp.labelResolver.resolve(packageName)

    /** The app's label string id for a supported messenger; "All apps" for the all-apps tab. */
    fun getAppLabelResId(packageName: String): Int? =
        if (packageName == "ALL_PACKS_REQUESTED") StringResources.defaultAppName
        else ChatApp.entries.firstOrNull { ChatApp.matches(packageName, it) }?.labelRes

    /** The drawable shown on the app's card. */
    fun getPackageLabelRes(app: ChatApp): Int = app.iconRes

    fun getStringById(id: Int): String = context.getString(id)

    /** The sender's initials, spaced as in the chat list. */
    fun spacedInitials(name: String?): String? =
        ChatMessage(
            id = "",
            appPackageName = "",
            senderName = name,
            messageBody = null,
            timeStamp = 0L,
            bitmapString = null,
            groupName = null,
            isIdHashed = null
        ).getInitials()

    fun isNonChatPackage(packageName: String): Boolean = packageName in nonChatPackages

    /** Starts the app's launcher activity; does nothing when the app is not installed. */
    fun openApp(packageName: String) {
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The supported messengers installed here, with their versions, e.g. "2/8: WhatsApp 2.24.1". */
    fun buildPackSummary(): String {
        val installed = ChatApp.all().mapNotNull { app ->
            try {
                "${getAppName(app.packageName)} ${packageManager.getPackageInfo(app.packageName, 0).versionName}"
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
        return "${installed.size}/${ChatApp.all().size}: ${installed.joinToString()}"
    }

    /** PNG bytes in Base64, read back by CommonUtils.decodeBase64Bitmap. */
    fun encodeBitmap(bitmap: Bitmap?): String? {
        if (bitmap == null) return null
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
    }
}
