// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform), not
// served on Maven Central. No consent server here: consent is answered as "not required", no form shows.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }
}
