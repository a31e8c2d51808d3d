/*
 * Touch handler on the chat title: it hides the keyboard on a down event and returns false, so the
 * touch continues to the view's other handlers.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TitleTouchListener implements View.OnTouchListener {
    final ChatWindowFragment fragment;

    TitleTouchListener(ChatWindowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            // 隐藏键盘
            fragment.chatView.hideKeyboard();
        }
        return false;
    }
}
