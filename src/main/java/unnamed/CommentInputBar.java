/*
 * Runs the comment input bar: an edit field, a send button and an emoticon toggle, built by an
 * ExtendMenuController inside the activity's root layout. Each text change switches the send
 * button between disabled and enabled styling and passes the text to the InputListener. Send
 * passes non-empty text to the same listener. Callers show, hide, reset, enable or disable the bar
 * and set hints. The listener is assigned from outside, and every call to it is null-checked.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.chat.ui.InputMethodRelativeLayout;

import jiuyou.gx.R;

/**
 * 评论输入区域
 */
public final class CommentInputBar implements TextWatcher, View.OnClickListener {
    private View rootView;
    public ExtendMenuController menuBar;
    public EditText inputText;
    private Button sendButton;
    public ImageView emotionButton;
    private CharSequence defaultHint;
    public InputListener listener;
    public ExtendMenuController.MenuVisibilityListener callback;

    public CommentInputBar(Window window, View activityRoot) {
        // The cast requires fragment_root to be an InputMethodRelativeLayout.
        InputMethodRelativeLayout rootLayout = (InputMethodRelativeLayout) activityRoot.findViewById(R.id.fragment_root);
        this.menuBar = new ExtendMenuController(window, rootLayout);
        // The grid size and the emoticon-only mode must be set before inflateMenu builds the bar.
        this.menuBar.pendingRows = 5;
        this.menuBar.pendingColumns = 4;
        this.menuBar.emoticonOnly = true;
        this.menuBar.inflateMenu(R.layout.guild_topic_bottom_menu_bar, new MenuCallback(this));
        // rootView is the controller's editBar, read after inflateMenu, and all child lookups
        // below search inside it.
        this.rootView = this.menuBar.editBar;

        this.inputText = (EditText) this.rootView.findViewById(R.id.et_input);
        // Registering this object as the TextWatcher drives afterTextChanged, which keeps the send
        // button state in step with the text.
        this.inputText.addTextChangedListener(this);
        this.sendButton = (Button) this.rootView.findViewById(R.id.btn_send);
        this.sendButton.setOnClickListener(this);
        this.emotionButton = (ImageView) this.rootView.findViewById(R.id.iv_emotion);
        this.emotionButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * Puts the cursor at the end of the new text, or at 0 for null or empty text. Example: "abc"
     * places the selection at 3.
     */
    public final void setInputText(String text) {
        if (this.inputText != null) {
            this.inputText.setText(text);
            this.inputText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text disables send and gives it the black selector with the disabled color. Any
        // text enables it with the accept background and white text.
        if (TextUtils.isEmpty(s)) {
            this.sendButton.setEnabled(false);
            this.sendButton.setBackgroundResource(R.drawable.btn_black_selector);
            this.sendButton.setTextColor(BrivoViaClientApplication.getInstance().getResources()
                    .getColor(R.color.black_disabled));
        } else {
            this.sendButton.setEnabled(true);
            this.sendButton.setBackgroundResource(R.drawable.im_friend_btn_bg_accept);
            this.sendButton.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.white));
        }

        // The listener receives the full current text after every change, not just the changed
        // part.
        if (this.listener != null) {
            this.listener.onTextChange(s.toString());
        }

    }

    /**
     * 面板是否显示中
     */
    public final boolean isPanelShown() {
        // Counts as shown when the controller's keyboardPaddingLayout is VISIBLE.
        return this.menuBar.keyboardPaddingLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emotion:
                // The emoticon button's selected state flips on each click, and resetInput sets it
                // back to false.
                v.setSelected(!v.isSelected());
                this.menuBar.toggleEmoticon();
                break;
            case R.id.btn_send:
                String text = this.inputText.getText().toString();
                // Empty text is never sent, even if the button was enabled through setSendEnabled.
                if (!TextUtils.isEmpty(text) && this.listener != null) {
                    this.listener.onSend(text);
                }
                break;
        }
    }

    public final void show() {
        this.rootView.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        // Closes the controller's menu before hiding the bar itself.
        this.menuBar.hideMenu();
        this.rootView.setVisibility(View.GONE);
    }

    public final void showInput(CharSequence hint) {
        // Makes the bar visible if needed, then sets the hint, falling back to input_default_hint
        // for a null or empty hint. It then focuses the field and opens the keyboard through
        // ToastUtil.
        if (!this.isVisible()) {
            this.show();
        }

        if (TextUtils.isEmpty(hint)) {
            this.inputText.setHint(R.string.input_default_hint);
        } else {
            this.inputText.setHint(hint);
        }

        if (!this.inputText.hasFocus()) {
            this.inputText.requestFocus();
        }

        ToastUtil.showKeyboard(this.inputText.getContext(), this.inputText);
    }

    /**
     * 清空输入
     */
    public final void clearInput() {
        if (this.inputText != null) {
            // Setting empty text triggers afterTextChanged, which disables send and notifies the
            // listener with "".
            this.inputText.setText("");
        }

    }

    /**
     * 设置发送按钮可用性
     *
     * @param enabled 是否可用
     */
    public final void setSendEnabled(boolean enabled) {
        // Only flips the enabled state. Unlike afterTextChanged, it leaves the background and text
        // color unchanged.
        this.sendButton.setEnabled(enabled);
    }

    /**
     * Lets the user type again, e.g. once the topic has loaded.
     */
    public final void enableInput() {
        this.inputText.setEnabled(true);
        this.emotionButton.setEnabled(true);
        // Send is re-enabled only if the field already holds text.
        this.sendButton.setEnabled(!TextUtils.isEmpty(this.inputText.getText()));
    }

    /**
     * Blocks typing and sending, e.g. while the topic failed to load.
     */
    public final void disableInput() {
        this.inputText.setEnabled(false);
        this.emotionButton.setEnabled(false);
        this.sendButton.setEnabled(false);
    }

    /**
     * 恢复为默认输入状态
     */
    public final void resetInput() {
        this.menuBar.hideMenu();
        this.emotionButton.setSelected(false);
        // Restores the hint given to setDefaultHint. Before that has been called, the hint is set
        // to null and the field shows none.
        this.inputText.setHint(this.defaultHint);
        this.inputText.clearFocus();
    }

    /**
     * 输入框是否可见
     */
    public final boolean isVisible() {
        return this.rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置hint文字
     */
    public final void setHintText(CharSequence text) {
        // Same hint fallback as showInput, but this neither changes visibility nor opens the
        // keyboard.
        if (TextUtils.isEmpty(text)) {
            this.inputText.setHint(R.string.input_default_hint);
        } else {
            this.inputText.setHint(text);
        }

        if (!this.inputText.hasFocus()) {
            this.inputText.requestFocus();
        }
    }

    public final CharSequence getDefaultHint() {
        // Never returns null: an unset default hint reads as the empty string.
        return this.defaultHint == null ? "" : this.defaultHint;
    }

    public final void setDefaultHint(CharSequence defaultHint) {
        this.defaultHint = defaultHint;
        // Also applied to the field at once, replacing any current hint.
        this.inputText.setHint(defaultHint);
    }

    /**
     * Callbacks the owner implements to receive sent text and every text change.
     */
    public static interface InputListener {
        void onSend(String text);

        void onTextChange(String text);
    }
}
