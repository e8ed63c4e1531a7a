// Stand-in for the Weplan SDK's start-up error (com.zalrobex.weplansdk.init), which no registry serves.
package com.zalrobex.weplansdk.init

class WeplanSdkException(message: String) : Exception(message)
