package com.briberel.android.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Full screen helpers shared by every screen.
 */
public class WindowUtil {

    /**
     * Hides the navigation bar (sticky immersive) and keeps the status bar visible, with the
     * content laid out under it; callers pad their root by getSystemStatusBarHeight.
     */
    public static void SetOnlyNavigationWithVisibleStatus(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The system's status bar height in pixels, or 0 where the system has none.
     */
    public static int getSystemStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
