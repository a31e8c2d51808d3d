/*
 * Passes every touch on a guide web page to the fragment's onTouch and returns its result
 * unchanged.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;

/**
 * Touches on a guide web page go through the fragment's own touch handling, so they restart the
 * auto switch countdown and track the drag direction as on the pager.
 */
public final class GuideWebTouchListener implements View.OnTouchListener {
    final RemoteSplashFragment fragment;

    public GuideWebTouchListener(RemoteSplashFragment remoteSplashFragment) {
        this.fragment = remoteSplashFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The return value decides whether the web view still gets the event: true consumes it,
        // while false lets the page handle it too.
        return this.fragment.onTouch(view, event);
    }
}
