package app.chat3

import com.google.common.hash.Hashing
import java.nio.charset.StandardCharsets
import java.util.Locale

internal object IdGenerator {
    /**
     * Creates a hashed key from the normalized title, text and package name
     * followed by the timestamp.
     */
    fun buildId(
        packageName: String?,
        title: String?,
        text: String?,
        timestamp: Long
    ): String {
        // Lowercasing uses the default locale, so the same text can give different ids on devices
        // with different locales.
        val safeText = normalize(text)
        val safeTitle = normalize(title)
        val safePkg = normalize(packageName)

        // Example: title "Hi There", text null, package "Com.App", timestamp 5 give "hithere_
        // _com.app_5" before hashing.
        val raw = "${safeTitle}_${safeText}_${safePkg}_$timestamp"
        return hashId(raw)
    }

    /**
     * Hashes the raw key with UTF-8 encoding.
     */
    fun hashId(rawId: String): String {
        // UTF-8 is fixed, so the hash does not depend on the platform charset.
        return Hashing.sha256().hashString(rawId, StandardCharsets.UTF_8)
            .toString()
    }

    /**
     * Removes spaces, trims control characters and lowercases; null becomes a single space.
     */
    fun normalize(input: String?): String =
        input
            ?.replace(" ", "")
            ?.trim { it <= ' ' }
            ?.lowercase(Locale.getDefault()) ?: " "
}
