/*
 * Delegates every touch event to a LinkTouchHandler created with it, so each listener instance
 * keeps its own pressed state; the formatter reference is stored alongside.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class LinkTouchListener implements View.OnTouchListener {
    LinkTouchHandler gestureHandler;
    final CommentTextFormatter helper;

    LinkTouchListener(CommentTextFormatter helper) {
        this.helper = helper;
        gestureHandler = new LinkTouchHandler();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return gestureHandler.onTouch(view, event);
    }
}
