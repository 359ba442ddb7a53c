// Stand-in for BottomBar 2.3.1 (com.roughike:bottom-bar, not served).
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
