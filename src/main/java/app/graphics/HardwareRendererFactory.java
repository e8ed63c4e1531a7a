/*
 * Static helper returning a new HardwareRenderer, with no setup, per call.
 */
package app.graphics;

import android.graphics.HardwareRenderer;

public abstract class HardwareRendererFactory {
    public static HardwareRenderer create() {
        return new HardwareRenderer();
    }
}
