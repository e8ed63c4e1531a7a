/*
 * Exposes a window's layout parameters for reading and replacing, and dismisses the window.
 */
package app.floating;

import android.view.WindowManager;

public interface OverlayWindowHost {
    WindowManager.LayoutParams getParams();

    void dismiss();

    void updateParams(WindowManager.LayoutParams params);
}
