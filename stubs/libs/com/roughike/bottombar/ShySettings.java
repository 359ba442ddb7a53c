// Stand-in for BottomBar 2.3.1 (com.roughike:bottom-bar, not served): hides and shows the bar, as scrolling asks.
package com.roughike.bottombar;

public class ShySettings {
    private final BottomBar bottomBar;

    ShySettings(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    /** Slides the bar down out of sight. */
    public void hideBar() {
        bottomBar.animate().translationY(bottomBar.getHeight());
    }

    public void showBar() {
        bottomBar.animate().translationY(0f);
    }
}
