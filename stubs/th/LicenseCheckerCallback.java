// Stand-in for the Play licensing library (LVL) under the shrunk names this app uses; the library is
// not served on Maven Central and no licence server is reachable here, so every check REFUSES: the
// callback always gets onDontAllow with the NOT_LICENSED policy code.
package th;

/** LVL's licence-check callback. */
public interface LicenseCheckerCallback {
    void onAllow(int reason);

    void onDontAllow(int reason);

    void onError(int errorCode);
}
