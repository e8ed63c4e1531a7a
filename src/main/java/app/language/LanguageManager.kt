/*
 * Stores the user's chosen language code in private shared preferences and puts it into effect as
 * the app locale. setLanguage only writes the code; it takes effect once applyLanguage reads it
 * back through currentLanguage and hands it to the platform. Each of those calls builds its own
 * LanguagePreferences, the only code here that touches the stored key. The companion also offers
 * the code-to-name list used for picking a language.
 */
package app.language

import android.app.LocaleManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import app.util.AppUtils
import java.util.Locale

class LanguageManager(private val context: Context) {

    /**
     * Writes the code without applying it, so call applyLanguage afterwards. The preferences edit
     * shows in memory at once, so a following currentLanguage already returns the new code.
     */
    fun setLanguage(langCode: String) {
        val preferences = LanguagePreferences(context)
        preferences.setLanguage(langCode)
    }

    companion object {
        /** The settings list opens the language picker from its DataPolicy row while this is true. */
        const val isLanguageDialogEnabled: Boolean = true

        /**
         * The custom getter builds a new list on every access. Codes map to lowercase English
         * names, and some codes carry a region, such as "zh-cn". Both "iw" and "he" map to
         * "hebrew", so names are not unique keys.
         */
        val supportedLanguages: List<Pair<String, String>>
            get() = listOf(
                "af" to "afrikaans",
                "sq" to "albanian",
                "am" to "amharic",
                "ar" to "arabic",
                "hy" to "armenian",
                "az" to "azerbaijani",
                "eu" to "basque",
                "be" to "belarusian",
                "bn" to "bengali",
                "bs" to "bosnian",
                "bg" to "bulgarian",
                "ca" to "catalan",
                "ceb" to "cebuano",
                "ny" to "chichewa",
                "zh-cn" to "chinese (simplified)",
                "zh-tw" to "chinese (traditional)",
                "co" to "corsican",
                "hr" to "croatian",
                "cs" to "czech",
                "da" to "danish",
                "nl" to "dutch",
                "en" to "english",
                "eo" to "esperanto",
                "et" to "estonian",
                "tl" to "filipino",
                "fi" to "finnish",
                "fr" to "french",
                "fy" to "frisian",
                "gl" to "galician",
                "ka" to "georgian",
                "de" to "german",
                "el" to "greek",
                "gu" to "gujarati",
                "ht" to "haitian creole",
                "ha" to "hausa",
                "haw" to "hawaiian",
                "iw" to "hebrew",
                "he" to "hebrew",
                "hi" to "hindi",
                "hmn" to "hmong",
                "hu" to "hungarian",
                "is" to "icelandic",
                "ig" to "igbo",
                "id" to "indonesian",
                "ga" to "irish",
                "it" to "italian",
                "ja" to "japanese",
                "jw" to "javanese",
                "kn" to "kannada",
                "kk" to "kazakh",
                "km" to "khmer",
                "ko" to "korean",
                "ku" to "kurdish (kurmanji)",
                "ky" to "kyrgyz",
                "lo" to "lao",
                "la" to "latin",
                "lv" to "latvian",
                "lt" to "lithuanian",
                "lb" to "luxembourgish",
                "mk" to "macedonian",
                "mg" to "malagasy",
                "ms" to "malay",
                "ml" to "malayalam",
                "mt" to "maltese",
                "mi" to "maori",
                "mr" to "marathi",
                "mn" to "mongolian",
                "my" to "myanmar (burmese)",
                "ne" to "nepali",
                "no" to "norwegian",
                "or" to "odia",
                "ps" to "pashto",
                "fa" to "persian",
                "pl" to "polish",
                "pt" to "portuguese",
                "pa" to "punjabi",
                "ro" to "romanian",
                "ru" to "russian",
                "sm" to "samoan",
                "gd" to "scots gaelic",
                "sr" to "serbian",
                "st" to "sesotho",
                "sn" to "shona",
                "sd" to "sindhi",
                "si" to "sinhala",
                "sk" to "slovak",
                "sl" to "slovenian",
                "so" to "somali",
                "es" to "spanish",
                "su" to "sundanese",
                "sw" to "swahili",
                "sv" to "swedish",
                "tg" to "tajik",
                "ta" to "tamil",
                "te" to "telugu",
                "th" to "thai",
                "tr" to "turkish",
                "uk" to "ukrainian",
                "ur" to "urdu",
                "ug" to "uyghur",
                "uz" to "uzbek",
                "vi" to "vietnamese",
                "cy" to "welsh",
                "xh" to "xhosa",
                "yi" to "yiddish",
                "yo" to "yoruba",
                "zu" to "zulu"
            )
        /**
         * Returns the stored code, or the default locale's language when none was saved. For
         * example, with nothing stored on a device set to fr-FR, it returns "fr".
         */
        fun currentLanguage(context: Context): String {
            val preferences = LanguagePreferences(context)
            return preferences.getLanguage()
        }

        /**
         * Puts the stored language into effect: as the app's own language on Android 13+ (the system
         * keeps it for later starts), else as this process's default locale and resources locale.
         */
        fun applyLanguage(context: Context) {
            // The stored string is parsed as a comma-separated list of language tags, so a single
            // code such as "pt" yields a one-entry list.
            val locales = LocaleList.forLanguageTags(currentLanguage(context))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getSystemService(LocaleManager::class.java).applicationLocales = locales
            } else {
                // Setting the default list also changes Locale.getDefault(), which getLanguage
                // uses as its fallback when nothing is stored.
                LocaleList.setDefault(locales)
                // The configuration is copied first, so the live one is not changed before
                // updateConfiguration applies the new locales.
                val configuration = Configuration(context.resources.configuration).apply { setLocales(locales) }
                context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
            }
        }

        /**
         * Returns false whatever language is stored, and it reads no state.
         */
        fun isRightToLeft(): Boolean {
            return false
        }
    }

    /**
     * Wraps the preferences file that holds the single language entry. The file name comes from
     * AppUtils for this class, and constructing the wrapper opens the file.
     */
    private class LanguagePreferences(context: Context) {
        private val prefsName =
            AppUtils.getPackageAndClassName(context, LanguagePreferences::class.java)
        private val preferences: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        private val languageKey = "language_key"

        fun getLanguage(): String {
            // getString returns the device default language when the key is absent. The "en"
            // fallback applies only if getString yields null.
            return preferences.getString(languageKey, Locale.getDefault().language) ?: "en"
        }

        fun setLanguage(language: String) {
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // a failed write is not reported to the caller.
            preferences.edit().putString(languageKey, language).apply()
        }
    }
}
