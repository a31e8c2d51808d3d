/*
 * Runnable that shows the edit helper's emoticon panel. It makes the bottom layout visible, resets
 * the emotion icon and sizes the bottom container to the stored keyboard height, then reveals the
 * selector.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import jiuyou.gx.R;

final class ShowEmotionPanelRunnable implements Runnable {
    final TopicPostEditHelper.InputMethodListener holder;

    ShowEmotionPanelRunnable(TopicPostEditHelper.InputMethodListener c) {
        holder = c;
    }

    @Override
    public final void run() {
        this.holder.owner.bottomLayout.setVisibility(View.VISIBLE);
        this.holder.owner.emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion);
        TopicPostEditHelper inputBar = this.holder.owner;
        int height = this.holder.owner.keyboardHeight;
        Check.checkNotNull(inputBar.emoticonSelector, "EmotionSelector == null");
        ViewGroup.LayoutParams layoutParams = inputBar.bottomContainer.getLayoutParams();
        // Using keyboardHeight makes the container as tall as the keyboard, and the new params are
        // applied through the parent's updateViewLayout.
        layoutParams.height = height;
        ((ViewGroup) inputBar.bottomContainer.getParent()).updateViewLayout(inputBar.bottomContainer, layoutParams);
        // The visibility is changed only when the selector is not already visible.
        if(inputBar.emoticonSelector.getVisibility() != View.VISIBLE) {
            inputBar.emoticonSelector.setVisibility(View.VISIBLE);
        }
    }
}
