/*
 * Controls a phone-verification form with a phone field, a code field, a get-code button and a
 * verify button. User actions are checked locally and then forwarded to a PhoneVerifyListener,
 * which reports back through onCodeSent and onVerifyResult. A successful send starts a countdown
 * driven by CountdownHandler, which lowers the shared countdown field and calls updateCountdown
 * until it reaches zero. listener must be set before any click, Enter key or account conflict,
 * since those paths call it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

public final class PhoneVerifyView implements TextWatcher, View.OnClickListener, View.OnKeyListener {
    public TextView tipView;
    public PhoneVerifyListener listener;
    /**
     * Seconds left, shared with CountdownHandler, which lowers it once per tick before the label
     * is updated.
     */
    int countdown = 60;
    /**
     * Created during field initialization, so it is bound to the thread that constructs this view;
     * message what 1 is the only tick message used.
     */
    Handler countdownHandler = new CountdownHandler(this);
    public View rootView;
    public EditText phoneInput;
    EditText codeInput;
    private Button getCodeButton;
    public Button verifyButton;
    BrivoViaClientApplication app;

    /**
     * Looks up the four widgets in rootView and registers this object as their listener. Both text
     * fields share this watcher, so an edit in either one re-evaluates the verify button.
     */
    public PhoneVerifyView(View rootView) {
        this.rootView = rootView;
        phoneInput = (EditText) rootView.findViewById(R.id.edt_phone_number);
        phoneInput.setOnKeyListener(this);
        phoneInput.setHint(R.string.enter_phone_number);
        phoneInput.addTextChangedListener(this);
        codeInput = (EditText) rootView.findViewById(R.id.edt_verify_code);
        codeInput.addTextChangedListener(this);
        getCodeButton = (Button) rootView.findViewById(R.id.btn_get_verify_code);
        getCodeButton.setOnClickListener(this);
        verifyButton = (Button) rootView.findViewById(R.id.btn_verify_code);
        verifyButton.setOnClickListener(this);
        app = BrivoViaClientApplication.getInstance();
    }

    public final String getPhone() {
        return phoneInput.getText().toString().trim();
    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verify_code:
                requestVerifyCode();
                return;

            case R.id.btn_verify_code:
                // Records a statistics event before the listener is asked to verify; the listener
                // receives the code first and the phone second.
                StatManager.getInstance().recordEvent("btn_checkphone", "gh_all");
                String verifyCode = codeInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                listener.onVerifyRequested(verifyCode, phone);
                return;
        }
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        switch (v.getId()) {
            case R.id.edt_phone_number:
                // With key-down and repeat count 0, holding Enter triggers only
                // one request.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    requestVerifyCode();
                    result = true;
                }
                break;
        }
        return result;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) { }
    public final void afterTextChanged(Editable s) {
        // The verify button is enabled only when both trimmed fields are non-empty, so
        // whitespace-only input counts as empty.
        int verifyCodeLen = codeInput.getText().toString().trim().length();
        int phoneLen = phoneInput.getText().toString().trim().length();
        boolean z;

        if (phoneLen > 0 && verifyCodeLen > 0) {
            z = true;
        } else {
            z = false;
        }
        verifyButton.setEnabled(z);
    }

    /**
     * Renders the get-code button for a given number of seconds left. At zero or below, it cancels
     * pending ticks and restores the enabled default label at 14sp. Above zero, it disables the
     * button and shows the resend text with the count at 12sp.
     */
    final void updateCountdown(int leftCount) {
        if (leftCount <= 0) {
            countdownHandler.removeMessages(1);
            getCodeButton.setEnabled(true);
            getCodeButton.setTextSize(14.0F);
            getCodeButton.setText(R.string.get_sms_code);
            return;
        }
        getCodeButton.setEnabled(false);
        getCodeButton.setTextSize(12.0F);
        getCodeButton.setText(app.getString(R.string.reget_sms, new Object[] {
                leftCount
        }));
    }

    private void requestVerifyCode() {
        // Validation runs in order, phone format first and then the network; either failure shows
        // a toast and leaves the button enabled.
        boolean validPhone = PhoneValidator.isValidPhone(phoneInput.getText().toString().trim());
        if (!validPhone) {
            ToastUtil.showToast(R.string.phone_num_invalid);
            return;
        }
        boolean networkAvailable = NetworkChecker.isNetworkAvailable(app.getApplicationContext());
        if (!networkAvailable) {
            ToastUtil.showToast(R.string.mobile_no_network);
            return;
        }
        // Disabled before the listener is notified, so repeated taps cannot request twice.
        // onCodeSent enables it again, directly on failure or through the countdown on success.
        getCodeButton.setEnabled(false);
        listener.onCodeRequested();
    }

    public final void onCodeSent(boolean success, int resultCode, String resultMessage) {
        if (success) {
            // Reset and then ticked at once: the first message lowers 60 to 59, so the label shows
            // 59 down to 1, and the button comes back when the count hits 0.
            countdown = 60;
            countdownHandler.sendEmptyMessage(1);
        } else {
            showError(resultCode, resultMessage, app.getString(R.string.get_verify_code_failed));
            getCodeButton.setEnabled(true);
            // updateCountdown(0) also cancels any running tick and restores the default label,
            // beyond enabling the button.
            updateCountdown(0);
        }
    }

    public final void onVerifyResult(boolean success, Bundle resultData, int resultCode, String resultMessage) {
        if (success) {
            // VerifyCodeRequest stores ucid only when it is non-zero, so a missing key reads as 0
            // here.
            int ucid = resultData.getInt("ucid");
            boolean hasVerified = resultData.getBoolean("hasVerified");
            if (hasVerified) {
                // With no ucid the result is a warning toast; with a ucid, a dialog offers to
                // switch to that account.
                if (ucid == 0) {
                    ToastUtil.showToast(app.getString(R.string.mobile_has_verified), R.drawable.toast_icon_sigh, 0);
                } else {
                    String userName = resultData.getString("userName");
                    DialogManager messageBoxhelper = new DialogManager();
                    Context context = rootView.getContext();
                    SwitchAccountListener callback = new SwitchAccountListener(this, ucid);
                    messageBoxhelper.messageDialog = new MessageBoxDialog(context, false);
                    messageBoxhelper.messageDialog.setTitle(context.getString(R.string.label_gallery_tips));
                    // The message is HTML: the text, a line break, the user name with the ucid in
                    // a colored font, such as name(12345), another break and the switch prompt.
                    StringBuffer message1 = new StringBuffer(context.getString(R.string.mobile_has_been_verified))
                                                    .append(" <br />");
                    StringBuffer message2 = message1.append("<font color=#F99421>").append(userName + "(" + ucid + ")").append("</font> <br />")
                                                    .append(context.getString(R.string.need_to_switch_account));
                    messageBoxhelper.messageDialog.setCancelable(false);
                    messageBoxhelper.messageDialog.setMessageHtml(message2.toString());
                    messageBoxhelper.messageDialog.setPositiveText(context.getString(R.string.switch_another_mobile));
                    messageBoxhelper.messageDialog.setNegativeText(context.getString(R.string.switching_account));
                    // SwitchAccountListener receives the dialog's outcome and keeps the ucid to
                    // log in as; the dialog is not cancelable, so one of its two buttons must be
                    // used.
                    messageBoxhelper.messageDialog.callback = callback;
                    messageBoxhelper.messageDialog.showWithOptions(true, false);
                    listener.onAccountConflict();
                }
            } else {
                ToastUtil.showToast(app.getString(R.string.verify_success), R.drawable.toast_icon_tick, 0);
            }
        } else {
            // Shows the error mapped from the server, falling back to the generic send-failure
            // string.
            showError(resultCode, resultMessage, app.getString(R.string.send_verify_code_failed));
        }
    }

    /**
     * Prefers the message ErrorMessages maps from the code and the server text; an empty or null
     * mapping falls back to defaultMessage.
     */
    private static void showError(int resultCode, String resultMessage, String defaultMessage) {
        String message = ErrorMessages.getErrorMessage(resultCode, resultMessage);
        if (TextUtils.isEmpty(message)) {
            message = defaultMessage;
        }
        ToastUtil.showToast(message, R.drawable.toast_icon_sigh, 0);
    }

    /**
     * Cancels only the next tick; the button keeps its last disabled label because updateCountdown
     * is not called.
     */
    public final void stopCountdown() {
        countdownHandler.removeMessages(1);
    }

    public interface PhoneVerifyListener {
        void onCodeRequested();
        void onVerifyRequested(String verifyCode, String phone);
        void onSwitchAccount();
        void onSwitchDismissed();
        void onAccountConflict();
    }
}
