/*
 * Modal message box with a title, message, optional secondary message, optional checkbox and two
 * buttons, shown full screen over a dimmed background. Both constructors call setupLayout, which
 * inflates the chosen layout and caches its views. Callers then set texts and the public callback
 * and keyListener fields, and show the box with showWithOptions or showNegativeOnly, which do
 * nothing and return false while it is already showing. One shared ButtonClickListener sends
 * btn_messagebox1 clicks to onPositiveClick and btn_messagebox2 clicks to onResult, then dismisses
 * the box.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.gx.R;

public final class MessageBoxDialog extends Dialog {
    private TextView secondaryMessageView;
    private Button negativeButton;
    private Button positiveButton;
    
    /**
     * Null means a button click only dismisses the box.
     */
    public MessageBoxCallback callback = null;
    public LinearLayout checkBoxWrapper;
    public CheckBox checkBox;
    public TextView messageView;
    public TextView titleView;

    private View leftSpacer;
    private View rightSpacer;
    /**
     * onKeyDown ignores its boolean result, so it cannot stop the default key handling.
     */
    public KeyDownListener keyListener = null;

    public MessageBoxDialog(Context context) {
    	super(context, android.R.style.Theme_NoTitleBar);
        setupLayout(0);
    }
    
    /**
     * alt true inflates dialog_message_box; false falls back to message_box, like the one-argument
     * constructor.
     */
    public MessageBoxDialog(Context context, boolean alt) {
    	super(context, android.R.style.Theme_NoTitleBar);
        setupLayout(alt ? R.layout.dialog_message_box: 0);
    }
    
    private void setupLayout(int layout) {
        // 0x99000000 is ARGB black with alpha 0x99 (153 of 255), so the screen behind shows
        // through dimmed.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        // A layout id of 0 selects the default message_box layout.
        if (layout == 0) {
            setContentView(R.layout.message_box);
        } else {
            setContentView(layout);
        }
        
        // The chosen layout must define these ids; the two buttons are dereferenced at once, so a
        // missing button id throws NullPointerException here, while other missing views fail only
        // when later used.
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightSpacer = findViewById(R.id.ll_right_spacer);
        leftSpacer = findViewById(R.id.ll_left_spacer);
        
        // One listener serves both buttons and tells them apart by comparing the clicked view with
        // the cached button fields.
        ButtonClickListener btnClickListener = new ButtonClickListener();
        positiveButton = (Button) findViewById(R.id.btn_messagebox1);
        positiveButton.setOnClickListener(btnClickListener);
        // Each button's tag holds this dialog, so code that has only the button view can reach the
        // dialog.
        positiveButton.setTag(this);
        negativeButton = (Button) findViewById(R.id.btn_messagebox2);
        negativeButton.setOnClickListener(btnClickListener);
        negativeButton.setTag(this);
        
        messageView = (TextView) findViewById(R.id.tvMsg);
        secondaryMessageView = (TextView) findViewById(R.id.tvMsg2);
        checkBoxWrapper = (LinearLayout) findViewById(R.id.checkboxwrapper);
    }

    /**
     * 取消按钮文字（btn_messagebox1，回调 onPositiveClick）
     */
    public final void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    /**
     * 确认按钮文字（btn_messagebox2，回调 onResult）
     */
    public final void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置对话框的内容文字
     */
    public final void setMessageHtml(String message) {
        // SPANNABLE keeps the parsed HTML styling as spans in the TextView's buffer.
        messageView.setText(Html.fromHtml(message), TextView.BufferType.SPANNABLE);
    }

    /**
     * Colours the text from start to its end; e.g. "Delete 3 files" with start 7 colours "3
     * files". start must lie between 0 and the text length, or setSpan throws
     * IndexOutOfBoundsException.
     */
    public final void setMessageColorSpan(String message, int start, int color) {
        SpannableStringBuilder sb = new SpannableStringBuilder(message);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(sb);
    }

    public final void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public final void setMessageSecondary(CharSequence title) {
        // The secondary view becomes visible on first use, and nothing in this class hides it
        // again.
        secondaryMessageView.setVisibility(View.VISIBLE);
        secondaryMessageView.setText(title);
    }

    /**
     * 内容文字的Tag
     */
    public final void setMessageTag(Object object) {
        messageView.setTag(object);
    }

    /**
     * 清空标题文字的Tag
     */
    public final void clearTitleTag() {
        titleView.setTag(null);
    }

    /**
     * Reads the checkbox's own visibility flag; showWithOptions toggles only checkBoxWrapper, not
     * this flag.
     */
    private boolean isCheckBoxShown() {
        return checkBox.getVisibility() == View.VISIBLE;
    }

    /**
     * 如果对话框是显示状态, 取消对话框
     */
    public final boolean dismissIfShowing() {
        // Returns true whenever the box was showing, even if dismiss threw; such an exception is
        // only logged.
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                Logger.error(e);
            }
            return true;
        }
        return false;
    }

    /**
     * 显示对话框(可以设置确认按钮是否显示: showCancel 为 false 时隐藏确认按钮 btn_messagebox2, 只留 btn_messagebox1, 其默认文字为取消, 由 setPositiveText 改)
     */
    public final boolean showWithOptions(boolean showCancel, boolean showCheckBox) {
        // Visibility is set before show, so the box appears in its final shape; e.g.
        // showWithOptions(false, true) hides btn_messagebox2, shows both spacers and shows the
        // checkbox wrapper.
        if (!isShowing()) {
            if (showCancel) {
                negativeButton.setVisibility(View.VISIBLE);
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            
            // With the confirm button hidden, the spacers become visible on both sides so the single
            // button sits centred.
            int visibility = showCancel ? View.GONE : View.VISIBLE;
            rightSpacer.setVisibility(visibility);
            leftSpacer.setVisibility(visibility);
            
            if (showCheckBox) {
                checkBoxWrapper.setVisibility(View.VISIBLE);
            } else {
                checkBoxWrapper.setVisibility(View.GONE);
            }
            // A failing show is logged and still returns true, so true means a show was attempted.
            try {
                show();
            } catch (Exception e) {
                Logger.error(e);
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * 显示对话框(仅显示确认按钮 btn_messagebox2)
     */
    public final boolean showNegativeOnly() {
        if (isShowing()) {
            return false;
        }
        // Hides btn_messagebox1 and zeroes btn_messagebox2's left margin, which needs
        // LinearLayout.LayoutParams. These changes persist, and showWithOptions does not restore
        // the button or the margin.
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.VISIBLE);
        ((LinearLayout.LayoutParams) negativeButton.getLayoutParams()).leftMargin = 0;
        rightSpacer.setVisibility(View.VISIBLE);
        leftSpacer.setVisibility(View.VISIBLE);
        checkBoxWrapper.setVisibility(View.GONE);
        try {
            show();
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return true;
        }
    }

    /**
     * Both methods run before the box is dismissed; onResult receives the checkbox state only
     * while the checkbox is visible, and false otherwise.
     */
    public interface MessageBoxCallback {
        /**
         * 确认按钮回调
         */
        public void onResult(boolean isChecked);
        /**
         * 取消按钮回调
         */
        public void onPositiveClick();
    }

    /**
     * Receives each key code that reaches the dialog's onKeyDown.
     */
    public interface KeyDownListener {
        boolean onKey(int keyCode);
    }

    /**
     * The callback runs before dismissIfShowing, so it can still read the dialog's views; if the
     * callback dismisses the box itself, dismissIfShowing then finds it hidden and does nothing.
     */
    final class ButtonClickListener implements View.OnClickListener {
        private ButtonClickListener() {
        }

        /**
         * The byte argument is ignored; this only delegates to the private constructor.
         */
        ButtonClickListener(byte b) {
            this();
        }

        @Override
        public final void onClick(View v) {
            if (positiveButton == v) {
                if (callback != null) {
                    boolean isChecked = false;
                    if (isCheckBoxShown()) {
                        isChecked = checkBox.isChecked();
                    }
                    callback.onPositiveClick();
                }
                dismissIfShowing();
            } else if (negativeButton == v) {
                if (callback != null) {
                    // e.g. a ticked checkbox that is hidden still gives false.
                    boolean isChecked = false;
                    if (isCheckBoxShown()) {
                        isChecked = checkBox.isChecked();
                    }
                    callback.onResult(isChecked);
                }
                dismissIfShowing();
            }
        }
    }

	/**
	 * Each key code goes to keyListener first; super.onKeyDown then runs regardless, so default
	 * handling of keys such as Back still applies.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyListener != null) {
			keyListener.onKey(keyCode);
		}
		return super.onKeyDown(keyCode, event);
	}
}
