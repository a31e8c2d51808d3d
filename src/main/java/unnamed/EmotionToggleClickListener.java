/*
 * Toggles the edit helper between the emoticon panel and the soft keyboard. When the helper is
 * visible, it sets keyboardShownFlag, hides the keyboard and shows the keyboard icon; otherwise it
 * sets emoticonShownFlag, shows the emotion icon and shows the keyboard.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

final class EmotionToggleClickListener implements View.OnClickListener {
    final TopicPostEditHelper owner;

    EmotionToggleClickListener(TopicPostEditHelper bar) {
        owner = bar;
    }

    @Override
    public final void onClick(View v) {
        if(this.owner.visible) {
            this.owner.keyboardShownFlag = true;
            ToastUtil.hideKeyboard(this.owner.context, this.owner.input.getWindowToken());
            this.owner.emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion_keyborad);
        } else {
            this.owner.emoticonShownFlag = true;
            this.owner.emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion);
            ToastUtil.showKeyboard(this.owner.context);
        }
    }
}
