// Stand-in for the InMobi SDK (com.inmobi.sdk), not served on Maven Central. Only the GDPR consent
// hand-over the app calls; with no SDK behind it the consent object is just kept.
package com.inmobi.sdk;

import org.json.JSONObject;

public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";

    private static JSONObject gdprConsent;

    private InMobiSdk() {}

    public static void updateGDPRConsent(JSONObject consentObject) {
        gdprConsent = consentObject;
    }
}
