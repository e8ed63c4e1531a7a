/*
 * Bundles a Context with a GeneralDataStore2; the empty companion lets extensions attach.
 */
package app.settings

import android.content.Context
import app.preferences.GeneralDataStore2

class SettingsHolder(val context: Context, val generalDSFromPrefs: GeneralDataStore2) {
	companion object
}
