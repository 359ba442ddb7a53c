// Stand-in for BottomBar 2.3.1 (com.roughike:bottom-bar, not served).
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface TabSelectionInterceptor {
    boolean shouldInterceptTabSelection(@IdRes int oldTabId, @IdRes int newTabId);
}
