/*
 * Forwards touches from the reflective OnTouchHandler proxy to an ordinary View.OnTouchListener,
 * dropping the listener's boolean result.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListenerBridge extends AutoVideoViewWrapper.OnTouchHandler
{
    final AutoVideoViewWrapper  owner;
    
    final View.OnTouchListener listener;
    
    public TouchListenerBridge(AutoVideoViewWrapper autoWrapper, View.OnTouchListener listener)
    {
        // OnTouchHandler is an inner class, so its constructor needs an enclosing
        // AutoVideoViewWrapper instance.
        autoWrapper.super();
        owner = autoWrapper;
        this.listener = listener;
    }

    @Override
    public final void onTouch(View view, MotionEvent motionevent)
    {
        listener.onTouch(view, motionevent);
    }
}
