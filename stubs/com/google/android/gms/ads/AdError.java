// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads); its public API is not served
// on Maven Central. No network, no real ad: a load succeeds with a placeholder and a show reports
// shown, impression and dismissed at once, so the app's own ad code runs.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    public String getDomain() { return domain; }

    @Override
    public String toString() {
        return "AdError(code=" + code + ", message=" + message + ", domain=" + domain + ")";
    }
}
