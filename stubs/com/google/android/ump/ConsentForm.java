// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform), not
// served on Maven Central. No consent server here: consent is answered as "not required", no form shows.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
