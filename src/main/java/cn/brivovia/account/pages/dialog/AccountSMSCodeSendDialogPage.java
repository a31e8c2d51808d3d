/*
 * Shows the dialog where a phone number is entered and an SMS code requested, with an optional
 * captcha row. onViewCreated wires the submit button and key listeners, then reads
 * "fragment_args". With arg1 0 it fills the phone field and submits once. With arg1 1 it parses a
 * JSON object for the phone and a captcha flag and, if a captcha is needed, swaps the info and
 * password rows for the captcha row. submit validates the captcha and phone and calls
 * TaskLauncher.runQueryRequest with a SendCallback. Static accessors give other classes access to
 * the fields and to submit.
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
import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserSession;
import unnamed.AccountDialogManager;
import unnamed.LoginInfo;
import unnamed.LogUtil;
import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.ToastAndAssetUtil;
import unnamed.CaptchaGarnisher;
import unnamed.Constants;
import unnamed.LoginFacade;
import unnamed.LoginType;
import unnamed.Logger;
import unnamed.PhoneValidator;
import unnamed.SendCallback;
import unnamed.SendCaptchaKeyListener;
import unnamed.SendInitTask;
import unnamed.SendPhoneKeyListener;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.UiHelper;

/**
 * Description: 提交手机号码，发送短信验证码页面
 *
 */
public class AccountSMSCodeSendDialogPage extends BaseAccountDialogFragment
        implements View.OnClickListener {
    /**
     * Source of the phone number for submit, unlike the other SMS pages, which take the number
     * from arguments.
     */
    private EditText phoneEdit;

    private LinearLayout captchaLayout;

    private EditText captchaEdit;

    /**
     * Guards the automatic submit for arg1 0, so a repeated onViewCreated on the same instance
     * does not request a second code.
     */
    private boolean submitted = false;   // 根据进入条件自动发送短信验证码，只发送一次

    /**
     * Static entry point and accessors that let other classes reach this page's private members.
     */
    public static void performSubmit(AccountSMSCodeSendDialogPage page) {
        page.submit();
    }

    public static EditText getPhoneEdit(AccountSMSCodeSendDialogPage page) {
        return page.phoneEdit;
    }

    public static LinearLayout getCaptchaLayout(AccountSMSCodeSendDialogPage page) {
        return page.captchaLayout;
    }

    public static BrivoViaClientApplication getApplication(AccountSMSCodeSendDialogPage page) {
        return page.app;
    }

    /**
     * Returns the same app field as getApplication.
     */
    public static BrivoViaClientApplication getClientApplication(AccountSMSCodeSendDialogPage page) {
        return page.app;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
            Bundle bundle) {
        // The view is inflated once and reused. Its original layout params are restored on reuse.
        if (contentView == null) {
            contentView = layoutinflater.inflate(
                    R.layout.account_smscode_send_dialog_page, viewgroup, false);
            cachedLayoutParams = contentView.getLayoutParams();
        } else if (cachedLayoutParams != null) {
            contentView.setLayoutParams(cachedLayoutParams);
        }
        // 记录动作
        StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "dl");
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.account_dialog_close:
                AccountDialogManager.getInstance().dismiss();
                // 未登录时通知账户状态为未登录
                if (!UserSession.isSessionValid()) {
                    // The getInstance result is unused; setLoginState is static and marks the
                    // state UNLOGINED with -1 and false.
                    AccountManager.getInstance();
                    AccountManager.setLoginState(
                            Constants.LoginState.UNLOGINED, -1, false);
                }
                break;
            // There is no default branch; other ids only reach super.onClick.
            case R.id.account_smscode_submit_button:
                submit();
                break;
        }
    }

    private void submit() {
        // The phone is read from the edit field at submit time, so the text set from the arguments
        // is what gets checked.
        String phone = phoneEdit.getText().toString();

        String captchaVal = captchaEdit == null ? "" : captchaEdit.getText().toString();
        // The captcha is checked before the phone, and only while the captcha row is shown. A null
        // captchaEdit is read as an empty captcha.
        if (captchaLayout.isShown() && StringUtil.isBlank(captchaVal)) {
            // 如果验证码为空
            ToastAndAssetUtil.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\uff01", ToastAndAssetUtil.ToastType.sigh);
        } else if (PhoneValidator.isValidPhone(phone)) {
            // 验证手机号成功
            SpinningDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(),
                    "\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801");
            // runQueryRequest gets the phone and the captcha text, which may be empty.
            // SendCallback keeps this page, the loading dialog and the phone.
            TaskLauncher.runQueryRequest(phone, captchaVal,
                    new SendCallback(this, loadingDialog, phone));

        } else {
            ToastAndAssetUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", ToastAndAssetUtil.ToastType.sigh);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 登录进行中时显示目标账号的信息
        if (LoginFacade.getLoginInProgress()) {
            LoginInfo accountInfo = LoginFacade.getPendingLogin();

            if (accountInfo != null) {
                TextView temp = (TextView) findViewSafe(R.id.account_dialog_title);
                temp.setText(accountInfo.getDisplayName());

                temp = (TextView) findViewSafe(R.id.account_login_info);
                temp.setText(accountInfo.avatarUrl);

                // The close button gets this page as its listener only when a pending login's
                // details are shown.
                findViewSafe(R.id.account_dialog_close).setOnClickListener(this);
            }
        }

        findViewSafe(R.id.account_smscode_submit_button).setOnClickListener(this);

        AccountBottomLayout accountBottomLayout = (AccountBottomLayout) findViewSafe(R.id.account_bottom_layout);
        accountBottomLayout.setLoginMode(1, 2, true);

        captchaLayout = (LinearLayout) findViewSafe(R.id.account_section_captcha_linearlayout);
        // The captcha row starts hidden; only the arg1 1 path with isNeedCaptcha reveals it.
        captchaLayout.setVisibility(View.GONE);

        findViewSafe(R.id.account_login_info).setVisibility(View.VISIBLE);
        findViewSafe(R.id.account_password_layout).setVisibility(View.VISIBLE);
        ((Button) findViewSafe(R.id.account_smscode_submit_button)).setText(R.string.login_immediately);

        phoneEdit = (EditText) findViewSafe(R.id.account_smscodesend_phonenum_edittext);

        // captchaLayout and captchaEdit must be assigned before the automatic submit below,
        // because submit reads both.
        captchaEdit = (EditText) findViewSafe(R.id.account_captcha_edittext);

        phoneEdit.setOnKeyListener(new SendPhoneKeyListener(this));

        captchaEdit.setOnKeyListener(new SendCaptchaKeyListener(this));

        // Posts a SendInitTask through ThreadPools.postToMain.
        ThreadPools.postToMain(new SendInitTask(this));

        Bundle args = this.getBundleArguments();

        if (args != null && args.containsKey("fragment_args")) {
            FragmentArgs fragmentArgs = (FragmentArgs) args.getParcelable("fragment_args");
            if (fragmentArgs != null && fragmentArgs.arg1 == 0) {
                phoneEdit.setText(fragmentArgs.data);

                // The captcha row is still hidden at this point, so this submit checks only the
                // phone.
                if (!submitted) {
                    submitted = true;
                    submit();
                }
            } else if (fragmentArgs != null &&
                    fragmentArgs.arg1 == 1) {
                try {
                    JSONObject json = new JSONObject(fragmentArgs.data);

                    LogUtil.debug("AccountSMSCodeSendPage", "onShown", json.toString());

                    // optString and optBoolean return "" and false for missing keys. A payload
                    // without "phonenum" therefore leaves the field empty, and one without
                    // "isNeedCaptcha" keeps the captcha hidden.
                    String phoneNum = json.optString("phonenum");
                    boolean isNeedCaptcha = json.optBoolean("isNeedCaptcha");

                    phoneEdit.setText(phoneNum);

                    if (isNeedCaptcha) {
                        captchaLayout.setVisibility(View.VISIBLE);

                        // In captcha mode the info and password rows are hidden, reversing the
                        // visibility set above.
                        findViewSafe(R.id.account_login_info).setVisibility(View.GONE);
                        findViewSafe(R.id.account_password_layout).setVisibility(View.GONE);

                        CaptchaGarnisher captchaGarnisher = new CaptchaGarnisher(captchaLayout,
                                phoneNum, LoginType.SendSmsCode);
                        captchaGarnisher.refresh(phoneNum);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is logged and the page stays in its default layout with an
                    // empty phone field.
                    Logger.error(e);
                }
            }
        }

        // Whichever path ran, the phone field ends up focusable and takes focus.
        phoneEdit.setFocusable(true);

        phoneEdit.setFocusableInTouchMode(true);

        phoneEdit.requestFocus();
    }

}
