/*
 * Listens for touches on the reply screen. When a touch ends, it puts focus back on the reply
 * editor, sets the emotion button back to its edit icon and shows the keyboard for the editor.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

import jiuyou.gx.R;

public final class ReplyEmotionTouchListener implements View.OnTouchListener {
    /**
     * Wall-clock time in milliseconds, set on each ACTION_DOWN.
     */
    long downTime;
    final ForumReplyFragment fragment;

    public ReplyEmotionTouchListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            ForumReplyFragment.getContentEdit(fragment).requestFocus();
            ForumReplyFragment.getEmotionButton(fragment).setImageResource(R.drawable.btn_forum_edit_emotion);
            ToastUtil.showKeyboard(ForumReplyFragment.getContentEdit(fragment).getContext(), ForumReplyFragment.getContentEdit(fragment));
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
