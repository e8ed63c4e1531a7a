/*
 * Sets the ads SDK's test-device list, then starts the SDK on a background coroutine and calls
 * onInitialized from the SDK's completion callback. getTestDeviceIds builds that list from fixed
 * IDs plus, in debug mode, the current device's ID.
 */
package ads

import android.content.Context
import app.util.AppUtils
import app.util.CommonUtils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.taldelia.nobluetick.base.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MobileAdsInitializer(private val context: Context) {

    fun initialize(onInitialized: () -> Unit) {
        // The scope is created here and not tied to any lifecycle, so the work is not cancelled if
        // the caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            val testDeviceIds = getTestDeviceIds()
            val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds)
                .build()
            MobileAds.setRequestConfiguration(configuration)
            // The request configuration is set before initialize so the test-device list already
            // applies to the first requests.
            MobileAds.initialize(context) { onInitialized() }
        }
    }

    private fun getTestDeviceIds(): List<String> {
        val testDeviceIds = mutableListOf(
            "B3EEABB8EE11C2BE770B684D95219ECB",
            "C3DDF2A8D3E75D5A86C65CDD1C467EE3",
            "219BEA4AC189B57DA7B526106E6347E2",
            "203A076C9C2B3DF56FA6B39DB55ED313"
        )
        // In debug mode this device's ID is appended unless it is already in the list, so the list
        // never holds it twice, and a message reports the addition.
        val addBlueStacksTestDevice = CommonUtils.isDebugMode()
        if (addBlueStacksTestDevice) {
           val blueStacks = BaseApplication.getDeviceId(context)
           if (!testDeviceIds.contains(blueStacks)) {
               testDeviceIds.add(blueStacks)
               AppUtils.showMessage(context, message = "TEST DEVICE ID ADDED PROGRAMMATICALLY: $blueStacks", duration = 1)
           }
        }
        return testDeviceIds
    }
}
