package testing

import androidx.core.content.FileProvider

/** FileProvider keeps the first test's cache folder in a static map; each test has its own folder. */
fun forgetFileProviderRoots() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
}
