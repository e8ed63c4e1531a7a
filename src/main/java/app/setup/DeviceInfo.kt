package app.setup

import android.os.Build

/** Maker and model of this device, for support mails. */
fun getDeviceInfo(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
