/*
 * Second-level message box over a dimmed full-screen background, with a title, message, optional
 * checkbox, two buttons and a close button. The constructor inflates message_box2 and gives all
 * three buttons one SecondaryButtonClickListener. The two main buttons call the shared
 * MessageBoxDialog.MessageBoxCallback and then dismiss the box. The close button cancels the box
 * without calling the callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.gx.R;

/**
 * 二级弹窗
 */
public final class SecondaryMessageBoxDialog extends Dialog {
    private Button closeButton;

    /**
     * Null means the two main buttons only dismiss the box.
     */
    public MessageBoxDialog.MessageBoxCallback callback = null;
    public LinearLayout checkBoxWrapper;
    private CheckBox checkBox;
    public Button negativeButton;
    public Button positiveButton;
    public TextView messageView;
    public TextView titleView;
    
    public SecondaryMessageBoxDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        setContentView(R.layout.message_box2);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        titleView = (TextView) findViewById(R.id.tvTitle);
        SecondaryButtonClickListener btnClickListener = new SecondaryButtonClickListener();
        positiveButton = (Button) findViewById(R.id.btn_messagebox1);
        positiveButton.setOnClickListener(btnClickListener);
        positiveButton.setTag(this);
        negativeButton = (Button) findViewById(R.id.btn_messagebox2);
        negativeButton.setOnClickListener(btnClickListener);
        negativeButton.setTag(this);
        messageView = (TextView) findViewById(R.id.tvMsg);
        checkBoxWrapper = (LinearLayout) findViewById(R.id.checkboxwrapper);
        // The close view must be a Button in message_box2, or the cast throws.
        closeButton = (Button) findViewById(R.id.ivIconClose);
        closeButton.setOnClickListener(btnClickListener);
    }

    /**
     * Only the checkbox's own visibility flag counts, not that of its wrapper.
     */
    private boolean isCheckBoxShown() {
        return checkBox.getVisibility() == View.VISIBLE;
    }

    /**
     * 取消
     */
    private boolean dismissIfShowing() {
        // dismiss runs outside any try here, so its exceptions reach the click handler.
        if (isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    final class SecondaryButtonClickListener implements View.OnClickListener {
        private SecondaryButtonClickListener() {
        }

        SecondaryButtonClickListener(byte b) {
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
                // onResult receives the checked state only while the checkbox is visible;
                // otherwise it receives false.
                if (callback != null) {
                    boolean isChecked = false;
                    if (isCheckBoxShown()) {
                        isChecked = checkBox.isChecked();
                    }
                    callback.onResult(isChecked);
                }
                dismissIfShowing();
            } else if (closeButton == v) {
                SecondaryMessageBoxDialog.this.cancel();
            }
        }
    }
}
