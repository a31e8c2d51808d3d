/*
 * Touch listener that gives the touched view focus on a press or release if it does not already
 * have it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;

public final class RemotePageTouchListener implements View.OnTouchListener {
    final RemotePage page;

    public RemotePageTouchListener(RemotePage remotePage) {
        this.page = remotePage;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                if (!view.hasFocus()) {
                    view.requestFocus();
                    break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling after the focus request.
        return false;
    }
}
