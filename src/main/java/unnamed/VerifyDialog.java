/*
 * Captcha entry dialog: it shows a captcha image, enables confirm once code is typed, and reports
 * confirm or cancel with the current captchaKey to a VerifyDialogListener. show and showGuild set
 * the title, key and listener and start the image load, but do not display the dialog themselves.
 * captchaKey is shared state: the show methods, reloadCaptcha, the refresh notification and the
 * captcha callbacks all write it. Once showGuild sets guild mode it stays set for this instance.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

/**
 * Dialog asking the user to enter a captcha
 */
public final class VerifyDialog extends Dialog implements INotify {
    /**
     * Null until a show method runs; each click checks it before calling.
     */
    private VerifyDialogListener listener;
    private boolean guildMode = false; //判断是公会帖还是游戏贴，做不同的处理
    private Context context;
    private TextView titleView;
    private ImageButton closeButton;
    Button confirmButton;
    EditText verifyInput;
    ImageView captchaImage;

    /**
     * Written by the captcha callbacks in this package as well as by this class.
     */
    String captchaKey;

    public VerifyDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.context = context;
        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        setContentView(R.layout.coupon_message_box);

        titleView = (TextView) findViewById(R.id.tvTitle);

        CouponVerifyClickListener listener =
                new CouponVerifyClickListener();
        closeButton = (ImageButton) findViewById(R.id.btn_messagebox1);
        closeButton.setOnClickListener(listener);
        confirmButton = (Button) findViewById(R.id.btn_messagebox2);
        confirmButton.setOnClickListener(listener);
        verifyInput = (EditText) findViewById(R.id.verifyEditText);
        // Matches the button to whatever text the layout starts with; VerifyInputWatcher keeps it
        // in step afterwards.
        if (verifyInput.getText().length() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
        verifyInput.addTextChangedListener(new VerifyInputWatcher(this));
        verifyInput.setBackgroundResource(R.drawable.shape_forum_edit_focus_2);
        captchaImage = (ImageView) findViewById(R.id.verifyImageView);
        // Tapping the image loads a new captcha image for the current key.
        captchaImage.setOnClickListener(listener);

        // Notifications can refresh the captcha or close the dialog; they are unregistered in
        // dismissIfShowing and cancel.
        FrameworkFacade.getInstance().getEnvironment().
                registerNotification("base_biz_verify_code_refresh", this);
        FrameworkFacade.getInstance().getEnvironment().
                registerNotification("base_biz_verify_code_close", this);
    }

    final class CouponVerifyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (closeButton == v) {
                VerifyDialogListener listener = VerifyDialog.this.listener;
                if (listener != null) {
                    listener.onCancel(captchaKey);
                }
                // Failures while hiding the keyboard are swallowed, so the dialog still closes.
                try {
                    ToastUtil.hideSoftInput(context, verifyInput.getWindowToken());
                } catch (Exception e) {
                }
                dismissIfShowing();
            } else if (confirmButton == v) {
                VerifyDialogListener listener = VerifyDialog.this.listener;
                if (listener != null) {
                    // The input is passed as typed, with no trimming.
                    listener.onConfirm(captchaKey, verifyInput.getText().toString());
                }
                try {
                    ToastUtil.hideSoftInput(context, verifyInput.getWindowToken());
                } catch (Exception e) {
                }

                //公会留言回复后不应该关闭
                if (!guildMode) {
                    dismissIfShowing();
                }
            } else if (captchaImage == v) {
                // Guild mode reloads from the guild endpoint with the logging callback; otherwise
                // it uses the forum endpoint with the callback that ignores errors.
                if (guildMode)
                    CaptchaLoader.loadGuildCaptcha(captchaKey, new CouponCaptchaCallback(VerifyDialog.this));
                else
                    CaptchaLoader.loadForumCaptcha(captchaKey, new VerifyCodeCaptchaCallbackImpl(VerifyDialog.this));
            }
        }
    }

    public final void show(
            String captchaKey, String title, VerifyDialogListener listener) {
        onCancel(title);
        this.captchaKey = captchaKey;
        this.listener = listener;

        CaptchaLoader.loadForumCaptcha(this.captchaKey, new VerifyCodeCaptchaCallbackImpl(this));
    }

    /**
     * Show the dialog for a guild captcha; confirming does not dismiss it
     *
     * @param captchaKey guild captcha key
     * @param title      verify title
     * @param listener   result listener
     */
    public final void showGuild(
            String captchaKey, String title, VerifyDialogListener listener) {
        onCancel(title);
        this.captchaKey = captchaKey;
        this.guildMode = true;
        this.listener = listener;
        CaptchaLoader.loadGuildCaptcha(this.captchaKey, new CouponCaptchaCallback(this));
    }

    /**
     * Only updates the title text; a null or empty title keeps the current one.
     */
    private void onCancel(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Always uses the forum endpoint, even in guild mode, and clears the input; isCorrect picks
     * the hint and background. Example: isCorrect false shows the enter hint with the focus_2
     * background that the constructor also sets.
     */
    public final void reloadCaptcha(String captchaKey, boolean isCorrect) {
        this.captchaKey = captchaKey;

        CaptchaLoader.loadForumCaptcha(this.captchaKey, new VerifyCodeCaptchaCallbackImpl(this));

        if (isCorrect) {
            verifyInput.setText("");
            verifyInput.setHint(context.getResources().getString(R.string.forum_edit_verification_hint_right));
            verifyInput.setBackgroundResource(R.drawable.shape_forum_edit_focus);
        } else {
            verifyInput.setText("");
            verifyInput.setHint(context.getResources().getString(R.string.forum_edit_verification_hint_enter));
            verifyInput.setBackgroundResource(R.drawable.shape_forum_edit_focus_2);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_verify_code_refresh".equals(notification.mId)) {
            // Ignored unless the bundle exists and carries a captchaKey; the new key is loaded
            // from the guild endpoint whatever the mode, and the field is reset as in
            // reloadCaptcha's correct case.
            if (notification.mBundleData != null && notification.mBundleData.getString("captchaKey") != null) {
                captchaKey = notification.mBundleData.getString("captchaKey");

                CaptchaLoader.loadGuildCaptcha(captchaKey, new CouponCaptchaCallback(this));

                verifyInput.setText("");
                verifyInput.setHint(context.getResources().getString(R.string.forum_edit_verification_hint_right));
                verifyInput.setBackgroundResource(R.drawable.shape_forum_edit_focus);
            }
        } else if ("base_biz_verify_code_close".equals(notification.mId)) {
            dismissIfShowing();
        }
    }

    @Override
    public void cancel() {
        FrameworkFacade.getInstance().getEnvironment().
                unregisterNotification("base_biz_verify_code_refresh", this);
        FrameworkFacade.getInstance().getEnvironment().
                unregisterNotification("base_biz_verify_code_close", this);
        super.cancel();
    }

    /**
     * Unregisters even when not visible, and returns true only when a visible dialog was
     * dismissed.
     */
    private boolean dismissIfShowing() {
        FrameworkFacade.getInstance().getEnvironment().
                unregisterNotification("base_biz_verify_code_refresh", this);
        FrameworkFacade.getInstance().getEnvironment().
                unregisterNotification("base_biz_verify_code_close", this);
        if (isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Receives the user's confirm or cancel action
     */
    public interface VerifyDialogListener {
        void onCancel(String captchaKey);

        void onConfirm(String captchaKey, String input);
    }
}
