package app.network

/**
 * Tells whether any network currently offers internet and reports changes to a listener.
 */
interface NetworkMonitor {
    val hasInternet: Boolean

    fun shutdown()

    fun interface ConnectivityListener {
        fun onConnectivityChanged(hasInternet: Boolean)
    }
}
