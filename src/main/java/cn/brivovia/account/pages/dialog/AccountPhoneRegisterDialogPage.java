/*
 * Shows the phone registration dialog, where the user enters a phone number and asks for an SMS
 * code. The view is built once and reused, an optional FragmentArgs argument can replace the info
 * text, and the captcha section starts hidden. Both input fields get enter-key listeners, and
 * PhoneRegisterInputCheckTask is posted to the main thread. The submit button, through onClick,
 * and the static triggerSendSms both lead to sendSmsCode. That method checks a SwitchConfig flag,
 * the captcha and the number before PhoneRegisterSendCodeCallback receives the reply.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;

import jiuyou.gx.R;

import unnamed.ToastAndAssetUtil;
import unnamed.PhoneRegisterEnterKeyListener;
import unnamed.PhoneRegisterEnterKeyListenerCopy;
import unnamed.PhoneRegisterInputCheckTask;
import unnamed.PhoneRegisterSendCodeCallback;
import unnamed.PhoneValidator;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.SwitchConfig;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.UiHelper;

public class AccountPhoneRegisterDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {
    private EditText captchaInput;
    private LinearLayout captchaLayout;
    private EditText phoneInput;


    public AccountPhoneRegisterDialogPage() {
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = layoutInflater.inflate(R.layout.account_phone_register_dialog, container, false);
            cachedLayoutParams = contentView.getLayoutParams();
        } else if (cachedLayoutParams != null) {
            contentView.setLayoutParams(cachedLayoutParams);
        }
        ((TextView) findViewSafe(R.id.account_dialog_title)).setText(R.string.phone_register);
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            // Setting the class loader lets the Bundle unmarshal the FragmentArgs parcelable.
            bundle.setClassLoader(FragmentArgs.class.getClassLoader());
            if (bundle.containsKey("args")) {
                FragmentArgs fragmentArgument = (FragmentArgs) bundle.getParcelable("args");
                // Only an arg1 equal to 1 puts the argument's data into the login info text; any
                // other value leaves the layout's own text.
                if (fragmentArgument.arg1 == 1) {
                    ((TextView) findViewSafe(R.id.account_login_info)).setText(fragmentArgument.data);
                }
            }
        }
        findViewSafe(R.id.account_dialog_close).setOnClickListener(this);
        findViewSafe(R.id.account_smscode_submit_button).setOnClickListener(this);
        captchaLayout = (LinearLayout) findViewSafe(R.id.account_section_captcha_linearlayout);
        // Hidden at the start, so sendSmsCode skips the captcha check until other code shows this
        // section.
        captchaLayout.setVisibility(View.GONE);
        findViewSafe(R.id.account_login_info).setVisibility(View.VISIBLE);
        findViewSafe(R.id.account_password_layout).setVisibility(View.VISIBLE);
        ((Button) findViewSafe(R.id.account_smscode_submit_button)).setText(R.string.send_sms_code);
        phoneInput = (EditText) findViewSafe(R.id.account_smscodesend_phonenum_edittext);
        captchaInput = (EditText) findViewSafe(R.id.account_captcha_edittext);
        ((AccountBottomLayout) findViewSafe(R.id.account_bottom_layout)).setLoginMode(2, 2, true);
        phoneInput.setOnKeyListener(new unnamed.PhoneRegisterEnterKeyListener(this));
        captchaInput.setOnKeyListener(new PhoneRegisterEnterKeyListenerCopy(this));
        unnamed.ThreadPools.postToMain(new unnamed.PhoneRegisterInputCheckTask(this));
        StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "zc");
        return super.onCreateView(layoutInflater, container, savedInstanceState);
    }

    private void sendSmsCode() {
        // When the disableSmsCode switch is on, nothing is sent and only a toast appears.
        if (SwitchConfig.isEnabled("disableSmsCode")) {
            ToastAndAssetUtil.showToast(getActivity().getString(R.string.account_sms_disable_toast), ToastAndAssetUtil.ToastType.sigh);
            return;
        }
        String smsPhoneNumber = phoneInput.getText().toString();
        String captchaText;
        if (captchaInput == null) {
            captchaText = "";
        } else {
            captchaText = captchaInput.getText().toString();
        }
        // The checks run in this order: captcha first, then phone number. Example: with the
        // captcha section shown and its field empty, the captcha toast appears even for a valid
        // number; with the section hidden, an invalid number gets the phone toast instead.
        if (!captchaLayout.isShown() || !StringUtil.isBlank(captchaText)) {
            if (PhoneValidator.isValidPhone(smsPhoneNumber)) {
                SpinningDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(), "正在发送短信验证码");
                // The callback also receives the loading dialog and the number that was sent.
                TaskLauncher.runQueryRequest(smsPhoneNumber, captchaText, new unnamed.PhoneRegisterSendCodeCallback(this, loadingDialog, smsPhoneNumber));
                return;
            }
            ToastAndAssetUtil.showToast("请输入正确的手机号码", ToastAndAssetUtil.ToastType.sigh);
        } else {
            ToastAndAssetUtil.showToast("请输入验证码！", ToastAndAssetUtil.ToastType.sigh);
        }
    }

    public void onClick(View view) {
        // The base class sees every click first; here only the submit button adds behaviour.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.account_smscode_submit_button:
                sendSmsCode();
                return;
            default:
                return;
        }
    }

    /**
     * These static accessors let code outside the class reach the page's private views and its
     * private send path.
     */
    public static LinearLayout getCaptchaLayout(AccountPhoneRegisterDialogPage page) {
        return page.captchaLayout;
    }

    public static EditText getPhoneInput(AccountPhoneRegisterDialogPage page) {
        return page.phoneInput;
    }

    public static void triggerSendSms(AccountPhoneRegisterDialogPage page) {
        page.sendSmsCode();
    }
}
