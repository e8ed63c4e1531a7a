package host

import androidx.fragment.app.FragmentActivity

/**
 * Base type of the app's main window. A FragmentActivity, because BiometricPrompt binds to one;
 * the activity trackers (app/setup, ads2) keep the current instance of this type.
 */
open class HostActivity : FragmentActivity()
