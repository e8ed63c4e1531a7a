// Stand-in for DivKit (com.yandex.div:div), not served on Maven Central. Declarations only: nothing here
// renders, downloads or parses.
package com.yandex.div.core.view2;

import android.content.Context;
import android.widget.FrameLayout;

public class Div2View extends FrameLayout {
    public Div2View(Context context) {
        super(context);
    }
}
