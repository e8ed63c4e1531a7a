/*
 * Reports internet availability to a listener as networks come and go. Construction registers a
 * callback for networks with the internet capability. Each event recomputes availability across
 * all networks, and shutdown unregisters the callback.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkConnectivityMonitor(
    private val connectivityManager: ConnectivityManager,
    private val listener: NetworkMonitor.ConnectivityListener
) : NetworkMonitor {

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = updateState(network, true)
        override fun onLost(network: Network) = updateState(network, false)
    }

    init {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)
    }

    /**
     * This is a live query on each read, and it does not depend on the callback events.
     */
    override val hasInternet: Boolean
        get() = connectivityManager.allNetworks.any {            hasInternetCapability(it)        }

    private fun hasInternetCapability(network: Network) =
        connectivityManager.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    private fun updateState(network: Network, hasNet: Boolean) {
        // The network from the event uses the state the event gives, while other networks are
        // checked live. This means a network that is still listed during onLost does not count.
        // Example: if Wi‑Fi is lost while cellular still has internet, the listener gets true.
        val actualState = connectivityManager.allNetworks.any { if (it == network) hasNet else hasInternetCapability(it) }
        listener.onConnectivityChanged(actualState)
    }

    /**
     * The callback stays registered from construction until this call.
     */
    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
