/*
 * Wraps the User Messaging Platform consent state in one shared instance per process, created
 * through getInstance. requestConsent refreshes consent information and, on success, hands off to
 * loadAndShowConsentForm, so the caller's listener is reached through one of two paths: the
 * update's error callback or the form callback. The status getters only read what the last update
 * left in consentInformation.
 */
package ads

import android.app.Activity
import android.content.Context
import app.util.CommonUtils
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
class ConsentManager private constructor(context: Context) {

    /**
     * The context is used only here and is not kept, so later getInstance calls with other
     * contexts reuse this same consent information.
     */
    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    fun interface OnConsentGatheringCompleteListener {
        fun onComplete(formError: FormError?)
    }

    /**
     * The listener receives the update error if the refresh fails, otherwise the form result,
     * which is null when the form is not needed or closes without error.
     */
    fun requestConsent(activity: Activity, onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener) {
        val consentDebugSettings = ConsentDebugSettings.Builder(activity).apply {
            // In debug builds the geography is forced to the EEA so the consent form is treated as
            // required wherever the device is.
            if (CommonUtils.isDebugMode()) {
                setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            }
        }.build()

        val consentRequestParameters = ConsentRequestParameters.Builder().apply {
            setConsentDebugSettings(consentDebugSettings)
        }.build()

        consentInformation.requestConsentInfoUpdate(
            activity,
            consentRequestParameters,
            { loadAndShowConsentForm(activity, onConsentGatheringCompleteListener) },
            { formError -> onConsentGatheringCompleteListener.onComplete(formError) }
        )
    }

    // Check if we can request ads
    fun canRequestAds(): Boolean {
        return consentInformation.canRequestAds()
    }

    /**
     * This reads the state held by consentInformation and sends no request, so it reflects
     * whatever requestConsent last fetched.
     */
    fun getConsentStatus() = consentInformation.consentStatus

    fun isConsentNotRequired() = getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED

    fun isConsentObtained() = getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED

    fun isConsentRequired() = getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED

    fun isPrivacyOptionsRequired() =
        consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    fun loadAndShowConsentForm(activity: Activity, onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener) {
        // The form appears only when the platform reports consent as required; otherwise the
        // callback runs without showing anything.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
            onConsentGatheringCompleteListener.onComplete(formError)
        }
    }

    /**
     * isPrivacyOptionsRequired reports whether this form should be offered to the user.
     */
    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    companion object {
        @Volatile
        private var INSTANCE: ConsentManager? = null

        fun getInstance(context: Context): ConsentManager {
            // Double-checked locking: the volatile read skips the lock once set, and the recheck
            // inside the lock keeps two racing threads from building two instances.
            return INSTANCE ?: synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    instance = ConsentManager(context)
                    INSTANCE = instance
                }
                instance
            }
        }
    }
}
