/*
 * Converts dotted version strings into VersionInfo, both for a fixed string and for the ads
 * library's reported version.
 */
package app.version

import com.google.android.gms.ads.VersionInfo
import com.yandex.mobile.ads.common.MobileAds

internal fun currentVersion() = parseVersion("7.16.0.0")

fun parseVersion(v: String): VersionInfo {
  val split = v.split(".").map {
    try {
      it.toInt()
    } catch (e: NumberFormatException) {
      0
    }
  }
  // Non-numeric parts become 0, so "1.2.beta" gives 1.2.0. Fewer than three parts gives 0.0.0.
  return if (split.size >= 3) {
    VersionInfo(split[0], split[1], split[2])
  } else {
    VersionInfo(0, 0, 0)
  }
}

fun libraryVersion(): VersionInfo = parseVersion(MobileAds.getLibraryVersion())
