// Stand-in for the swipe-back library (Maven does not serve it): keeps the gesture flag.
package me.imid.swipebacklayout.lib;

/**
 * The library's SwipeBackLayout is a FrameLayout that handles edge swipes; this one is not a View,
 * and setEnableGesture only stores the flag.
 */
public class SwipeBackLayout {
    private boolean enableGesture;

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }
}
