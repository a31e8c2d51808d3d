/*
 * Touch listener that consumes every event on the view it is attached to, whatever the event's
 * action.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.startup.fragment.SplashFragment;

/**
 * Swallows touches on the local splash, so nothing beneath it reacts while it is shown.
 */
public final class SplashTouchListener implements View.OnTouchListener {
    final SplashFragment fragment;

    public SplashTouchListener(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true for every MotionEvent claims the whole gesture, so no click or scroll
        // handler receives it.
        return true;
    }
}
