/*
 * Touch listener for a MyThreadsFragment that consumes nothing: onTouch returns false, so every
 * event continues to the view's normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

public final class MyThreadsTouchListener implements View.OnTouchListener {
    final MyThreadsFragment fragment;

    public MyThreadsTouchListener(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
