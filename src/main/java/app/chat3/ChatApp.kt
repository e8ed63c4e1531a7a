package app.chat3

import android.content.Context
import android.content.pm.PackageManager
import app.R
import app.resources.Drawables
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The messengers whose notifications the app can capture: package name, label string id and icon
 * drawable id of each.
 */
enum class ChatApp(val packageName: String, val labelRes: Int, val iconRes: Int) {
    WhatsApp("com.whatsapp", R.string.whatsapp, Drawables.whatsApp),
    WhatsAppBusiness("com.whatsapp.w4b", R.string.whatsapp_business, Drawables.whatsAppBusiness),
    Telegram("org.telegram.messenger", R.string.telegram, Drawables.telegram),
    Signal("org.thoughtcrime.securesms", R.string.signal, Drawables.signal),
    Messenger("com.facebook.orca", R.string.messenger, Drawables.messenger),
    Viber("com.viber.voip", R.string.viber, Drawables.viber),
    Instagram("com.instagram.android", R.string.instagram, R.drawable.ic_instagram),
    // Telegram X, the second Telegram client
    Telegraph("org.thunderdog.challegram", R.string.telegraph, R.drawable.ic_telegraph);

    /** The package name, for callers that read it as a call. */
    fun packageName(): String = packageName

    companion object : KoinComponent {

        fun all(): List<ChatApp> = entries.toList()

        fun matches(packageName: String, app: ChatApp): Boolean = packageName == app.packageName

        fun isPackageOf(packageName: String, app: ChatApp): Boolean = matches(packageName, app)

        /** The supported messengers installed on this device, in [all] order. */
        fun installedApps(): List<ChatApp> {
            val packageManager = get<Context>().packageManager
            return all().filter {
                try {
                    packageManager.getPackageInfo(it.packageName, 0)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
            }
        }

        val labelResolver: LabelResolver get() = LabelResolver
    }

    object LabelResolver {
        /** Icon drawable of the messenger with the given package name; null for other packages. */
        fun resolve(appName: String): Int? = entries.firstOrNull { matches(appName, it) }?.iconRes
    }
}
