/*
 * Attaches a bottom bar holding an emoticon selector to the activity window and keeps it in step
 * with the soft keyboard. The constructor does all the wiring: it sets an InputMethodListener on
 * the root InputMethodRelativeLayout, inflates the bar into the decor view and points the selector
 * at the given EditText. After that, keyboard events update the shared fields keyboardHeight and
 * visible and the two flags, which the emoticon toggle listener and the posted runnables are also
 * given access to through this helper.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;
import cn.brivovia.im.biz.chat.ui.InputMethodRelativeLayout;

import jiuyou.gx.R;

/**
 * 用户评论输入框
 */
public final class TopicPostEditHelper {
    /**
     * Set true when the keyboard reports open and false when it reports closed.
     */
    public boolean visible;
    /**
     * Last height reported with a keyboard state change; 0 until the first report.
     */
    int keyboardHeight;
    EditText input;
    Context context;
    private InputMethodRelativeLayout rootLayout;
    private FrameLayout decorView;
    LinearLayout bottomLayout;
    ImageView emotionButton;
    ViewGroup bottomContainer;
    EmoticonSelector emoticonSelector;
    /**
     * Never set true in this class; each close event reads it and then clears it.
     */
    boolean keyboardShownFlag;
    /**
     * Never set true in this class; each open event reads it and then clears it.
     */
    boolean emoticonShownFlag;

    public TopicPostEditHelper(BaseFragmentWrapper parentFragment, EditText editText) {
        visible = false;
        keyboardHeight = 0;
        keyboardShownFlag = false;
        emoticonShownFlag = false;
        input = editText;
        // The fragment must be attached, since its activity supplies the window and inflater.
        context = parentFragment.getActivity();
        // The root view must be an InputMethodRelativeLayout or the cast fails.
        rootLayout = (InputMethodRelativeLayout) parentFragment.findViewSafe(R.id.fragment_root);
        rootLayout.listener = new InputMethodListener();
        // The decor view is cast to FrameLayout so the bar can be added with FrameLayout params
        // aligned to the bottom.
        decorView = (FrameLayout) parentFragment.getActivity().getWindow().getDecorView();
        // Inflated with no parent, so any layout params on the XML root are ignored and the params
        // built below are used.
        bottomLayout = (LinearLayout) parentFragment.getActivity().getLayoutInflater()
                .inflate(R.layout.guild_topic_post_bottom, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // 底部的表情面板
        emotionButton = (ImageView) bottomLayout.findViewById(R.id.iv_emotion);
        bottomContainer = (ViewGroup) bottomLayout.findViewById(R.id.layout_bottom);
        emoticonSelector = (EmoticonSelector) bottomContainer
                .findViewById(R.id.view_emotion_selector);
        // Five columns by four rows gives 20 emoticons per page, with a page indicator.
        emoticonSelector.setColumns(5);
        emoticonSelector.setRows(4);
        emoticonSelector.setShowIndicator(true);
        // The bar is added to the window decor, not the fragment layout, so it stays at the screen
        // bottom; hide() must remove it.
        decorView.addView(bottomLayout, params);
        // The toggle listener is given this helper instance.
        emotionButton.setOnClickListener(new EmotionToggleClickListener(this));
        emoticonSelector.inputEditText = input;
        // Setting any click listener also makes the EditText clickable.
        input.setOnClickListener(new TopicPostInputNoOpClickListener(this));
    }

    /**
     * Only the bar is taken off the decor view; the keyboard listener stays set on rootLayout.
     */
    public final void hide() {
        if (decorView != null) {
            // Only removes the view; re-showing it needs a new instance.
            decorView.removeView(bottomLayout);
        }
    }

    /**
     * Called after a keyboard close unless keyboardShownFlag was set.
     */
    public final void showDelayed() {
        if (bottomLayout != null) {
            // Posted so it runs after the current layout pass.
            bottomLayout.post(new HidePanelRunnable(this));
        }
    }

    final class InputMethodListener implements InputMethodRelativeLayout.InputMethodKeyboardListener {
        final TopicPostEditHelper owner = TopicPostEditHelper.this;
        @Override
        public final void onKeyboardStateChanged(int state, int height) {
            // The height is kept for sizing the emoticon panel.
            keyboardHeight = height;
            switch (state) {
                // -1 means the keyboard opened; the flag skips one panel update that the emoticon
                // toggle caused itself.
                case -1:
                    visible = true;
                    if (!emoticonShownFlag) {
                        bottomLayout.post(new ShowEmotionPanelRunnable(this));
                    }
                    emoticonShownFlag = false;
                    return;
                // -2 means the keyboard closed; the flag skips the delayed hide once when the
                // close was triggered on purpose.
                case -2:
                    visible = false;
                    if (!keyboardShownFlag) {
                        showDelayed();
                    }
                    keyboardShownFlag = false;
                    return;
                default:
            }
        }
    }
}
