package ads

import android.view.ViewGroup

/**
 * A loaded home banner, by network: AdMob (Ads) or Yandex.
 */
sealed class AdViewState {
    data class Ads(val view: ViewGroup) : AdViewState()

    data class Yandex(val view: ViewGroup) : AdViewState()
}
