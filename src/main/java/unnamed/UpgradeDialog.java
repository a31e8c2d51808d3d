/*
 * Dialog that shows an upgrade message, the version name and size, the publish time and two
 * buttons over a semi-transparent background. Callers fill the text through the setters, then call
 * displayDialog. Either button reports to the public listener, if one is set, and then closes the
 * dialog. Both buttons share one click handler that tells them apart by identity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jiuyou.gx.R;

public final class UpgradeDialog extends Dialog {

    private TextView versionNameView;
    private TextView versionTimeView;
    private Button button1;
    private Button button2;
    private View leftSpacer;
    private View rightSpacer;
    private TextView messageView;
    private TextView secondaryMessageView;
    public Object tag;

    public UpgradeDialog(Context context) {
        // A theme with no title bar that is not a floating dialog theme; the semi-transparent
        // colour set below then dims what lies behind the message box.
        super(context, android.R.style.Theme_NoTitleBar);
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_semitransparent)));
        setContentView(R.layout.upgrade_message_box);
        rightSpacer = findViewById(R.id.ll_right_spacer);
        leftSpacer = findViewById(R.id.ll_left_spacer);
        versionNameView =  (TextView) findViewById(R.id.versionName);
        versionTimeView =  (TextView) findViewById(R.id.versionTime);
        // One handler instance serves both buttons; onClick compares the clicked view with each
        // button field.
        ButtonClickHandler clickityClick = new ButtonClickHandler();
        button1 = (Button) findViewById(R.id.btn_messagebox1);
        button1.setOnClickListener(clickityClick);
        // Each button's tag holds this dialog.
        button1.setTag(this);
        button2 = (Button) findViewById(R.id.btn_messagebox2);
        button2.setOnClickListener(clickityClick);
        button2.setTag(this);
        messageView = (TextView) findViewById(R.id.tvMsg);
        secondaryMessageView = (TextView) findViewById(R.id.tvMsg2);
    }

    public final void setButton1Text(String text) {
        button1.setText(text);
    }

    public final void setButton2Text(String text) {
        button2.setText(text);
    }

    /**
     * The size goes through ToastUtil.formatFileSize, and the line reads "版本:<name> |
     * 大小:<formatted size>".
     */
    public final void setVersionInfo(String versionName,long size) {
        String versitize=ToastUtil.formatSize(size);
        versionNameView.setText("版本:" + versionName+" | "+"大小:"+ versitize);
    }

    public final void setPublishTime(String time) {
        // A null time becomes an empty string before formatting.
        if (time == null) {
            time = "";
        }
        // Rewrites a yyyy-MM-dd HH:mm:ss timestamp into a year, month and day form without leading
        // zeros.
        versionTimeView.setText("发布时间:" + TimeFormatter.convertDateFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy年M月d日"));
    }

    public final void setMessageText(String text) {
        messageView.setText(text);
    }

    /**
     * The tag is stored on the message view, not on the dialog; the public tag field is separate
     * and stays unchanged.
     */
    public final void setTag(Object tag) {
        messageView.setTag(tag);
    }

    public DialogListener listener = null;

    /**
     * Returns true only if the dialog was showing; the click handler ignores the result.
     */
    private boolean dismissIfShowing() {
        if (isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    public final boolean displayDialog() {
        // Before each show, the layout is reset to two buttons with both spacers hidden. When the
        // dialog is already visible it returns false and changes nothing.
        if (!isShowing()) {
            button2.setVisibility(View.VISIBLE);
            rightSpacer.setVisibility(View.GONE);
            leftSpacer.setVisibility(View.GONE);
            // An exception from show() is logged rather than thrown, and the method still returns
            // true.
            try {
                show();
            } catch (Exception e) {
                Logger.error(e);
            }
            return true;
        }
        return false;
    }

    public interface DialogListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    final class ButtonClickHandler implements Button.OnClickListener {

        @Override
        public final void onClick(View v) {
            // The listener runs before dismiss, so it still sees the dialog showing.
            if (button1 == v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
                dismissIfShowing();
            } else if (button2 == v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
                dismissIfShowing();
            }
        }
    }
}
