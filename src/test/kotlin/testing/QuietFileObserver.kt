package testing

import android.os.FileObserver
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's FileObserver: watching a folder that is missing only logs on a device, while
 * Robolectric's throws NoSuchFileException. Every test and the start command use it
 * (robolectric.properties), so a screen that watches the messenger's folders opens as on a device.
 */
@Implements(FileObserver::class)
class QuietFileObserver {
    @Implementation fun startWatching() {}
    @Implementation fun stopWatching() {}
}
