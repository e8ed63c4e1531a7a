// Stand-in for the Play licensing library (LVL) under the shrunk names this app uses; the library is
// not served on Maven Central and no licence server is reachable here, so every check REFUSES: the
// callback always gets onDontAllow with the NOT_LICENSED policy code.
package th;

import android.content.Context;

/** LVL's server-managed policy. */
public class ServerPolicy {
    /** LVL's Policy.NOT_LICENSED response code. */
    public static final int NOT_LICENSED = 0x0231;

    public ServerPolicy(Context context, DeviceConfig deviceConfig) {}
}
