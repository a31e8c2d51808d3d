/*
 * A message box with a title, two messages, two buttons and an optional checkbox, laid out from
 * follow_success_message_box. showMessage displays it in single-button form: it hides the second
 * button and the checkbox, and shows both spacers around the first button. Both buttons share one
 * click handler, which dismisses the dialog. The title and message views are public so the caller
 * can fill them before showing.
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

public final class FollowSuccessDialog extends Dialog {
    private OnMessageBoxListener listener = null;
    public Button button1;
    private Button button2;
    private CheckBox checkBox;
    private LinearLayout checkBoxWrapper;
    public TextView messageView;
    public TextView secondaryMessageView;
    private View leftSpacer;
    private View rightSpacer;
    public TextView titleView;

    /**
     * Matches the clicked view against the two buttons by identity and ignores any other view.
     */
    final class ButtonClickHandler implements View.OnClickListener {
        private ButtonClickHandler() {
        }

        public final void onClick(View view) {
            if (FollowSuccessDialog.this.button1 == view) {
                if (FollowSuccessDialog.this.listener != null && FollowSuccessDialog.this.isCheckBoxVisible()) {
                    FollowSuccessDialog.this.checkBox.isChecked();
                }
                // Both buttons end the same way, closing the dialog if it is showing.
                FollowSuccessDialog.this.dismissIfShowing();
            } else if (FollowSuccessDialog.this.button2 == view) {
                if (FollowSuccessDialog.this.listener != null && FollowSuccessDialog.this.isCheckBoxVisible()) {
                    FollowSuccessDialog.this.checkBox.isChecked();
                }
                FollowSuccessDialog.this.dismissIfShowing();
            }
        }
    }

    public interface OnMessageBoxListener {
    }

    public FollowSuccessDialog(Context context) {
        // Delegates to the private constructor, which does all the view setup.
        this(context, (byte) 0);
    }

    private FollowSuccessDialog(Context context, byte b) {
        super(context, android.R.style.Theme_NoTitleBar);
        getWindow().setBackgroundDrawable(new ColorDrawable(-1728053248));
        setContentView(R.layout.follow_success_message_box);
        this.checkBox = (CheckBox) findViewById(R.id.checkbox);
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.rightSpacer = findViewById(R.id.ll_right_spacer);
        this.leftSpacer = findViewById(R.id.ll_left_spacer);
        View.OnClickListener buttonClickHandler = new ButtonClickHandler();
        this.button1 = (Button) findViewById(R.id.btn_messagebox1);
        this.button1.setOnClickListener(buttonClickHandler);
        // Each button's tag holds this dialog.
        this.button1.setTag(this);
        this.button2 = (Button) findViewById(R.id.btn_messagebox2);
        this.button2.setOnClickListener(buttonClickHandler);
        this.button2.setTag(this);
        this.messageView = (TextView) findViewById(R.id.tvMsg);
        this.secondaryMessageView = (TextView) findViewById(R.id.tvMsg2);
        this.checkBoxWrapper = (LinearLayout) findViewById(R.id.checkboxwrapper);
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false.
     */
    private boolean isCheckBoxVisible() {
        if (this.checkBox.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether the dialog was showing. A dismiss error is logged, and true is still
     * returned.
     */
    private boolean dismissIfShowing() {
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
     * Returns false and does nothing if the dialog is already showing. Otherwise it applies the
     * single-button layout and returns true, even when show threw and the error was logged.
     */
    public final boolean showMessage() {
        boolean z = false;
        if (!isShowing()) {
            this.button2.setVisibility(View.GONE);
            this.rightSpacer.setVisibility(View.VISIBLE);
            this.leftSpacer.setVisibility(View.VISIBLE);
            this.checkBoxWrapper.setVisibility(View.GONE);
            try {
                show();
            } catch (Exception e) {
                Logger.error(e);
            }
            z = true;
        }
        return z;
    }
}
