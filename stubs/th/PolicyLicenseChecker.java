// Stand-in for the Play licensing library (LVL) under the shrunk names this app uses; the library is
// not served on Maven Central and no licence server is reachable here, so every check REFUSES: the
// callback always gets onDontAllow with the NOT_LICENSED policy code.
package th;

import android.content.Context;

/** LVL's licence checker. With no licence server, a check always refuses. */
public class PolicyLicenseChecker {
    public PolicyLicenseChecker(Context context, ServerPolicy policy, String encodedPublicKey) {}

    public void start() {}

    public void checkLicense(LicenseCheckerCallback callback) {
        callback.onDontAllow(ServerPolicy.NOT_LICENSED);
    }
}
