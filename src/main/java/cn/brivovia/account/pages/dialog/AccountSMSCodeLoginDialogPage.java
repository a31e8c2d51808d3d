/*
 * Shows the SMS-code login dialog for a phone number passed in through fragment arguments. It
 * counts down before a new code may be requested and watches the SMS provider so an arriving
 * message can be read. onViewCreated wires the buttons and edit fields, reads the phone number and
 * starts the countdown at once. The send button restarts the countdown and asks for a new code;
 * the login button or an enter-key listener submits the typed code. Countdown state lives in
 * countdownSeconds, countdownTimer and smsObserver, which startCountdown and stopCountdown share.
 * Static accessors open these private fields and methods to classes outside this one.
 */
package cn.brivovia.account.pages.dialog;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.Timer;

import jiuyou.gx.R;

import unnamed.UserSession;
import unnamed.AccountDialogManager;
import unnamed.LoginInfo;
import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.ToastAndAssetUtil;
import unnamed.Constants;
import unnamed.LoginFacade;
import unnamed.PhoneValidator;
import unnamed.SmsLoginEnterKeyListener;
import unnamed.SmsLoginEnterKeyListenerCopy;
import unnamed.SmsLoginLayoutTask;
import unnamed.SmsLoginDialogResultCallback;
import unnamed.SmsLoginShowKeyboardTask;
import unnamed.SmsLoginTextCallback;
import unnamed.SmsResendCountdownTask;
import unnamed.SmsResendTimerTask;
import unnamed.SmsSendCodeCallback;
import unnamed.SmsUtil;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.UiHelper;
import unnamed.AccountUserInfo;

/**
 * Dialog page that validates the phone, SMS code and optional captcha before calling TaskLauncher,
 * and owns one Timer and one ContentObserver at a time.
 */
public class AccountSMSCodeLoginDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {
    /** 短信验证码EditText */
    private EditText smsCodeEdit;
    /** 发送验证码按钮 */
    private Button sendCodeButton;

    /**
     * Seconds left in the resend countdown. It starts at 60, drops through decrementCountdown and
     * goes back to 60 whenever stopCountdown cancels a running timer.
     */
    private int countdownSeconds = 60;
    /**
     * Non-null only while a countdown runs. startCountdown replaces it and stopCountdown cancels
     * it and sets it back to null.
     */
    private Timer countdownTimer = null;
    /** 短信内容观察者对象 */
    private SmsObserver smsObserver;

    /**
     * Phone number used by both login and sendSmsCode. It stays empty unless onViewCreated finds
     * an "args" entry in the fragment arguments.
     */
    private String phoneNumber = "";

    /**
     * Hidden when the view is created. While it is shown, login and sendSmsCode refuse to go on
     * with a blank captcha.
     */
    private LinearLayout captchaLayout;

    private EditText captchaEdit;

    private boolean firstLoad = true;

    /**
     * Static entry points and accessors that let other classes reach this page's private methods
     * and fields.
     */
    public static void performLogin(AccountSMSCodeLoginDialogPage page) {
        page.login();
    }

    /**
     * Does not touch the layout itself; it posts an SmsLoginLayoutTask carrying the show flag
     * through ThreadPools.postToMain.
     */
    public static void showCaptchaLayout(AccountSMSCodeLoginDialogPage page, boolean show) {
        ThreadPools.postToMain(new SmsLoginLayoutTask(page, show));
    }

    public static void performSendSmsCode(AccountSMSCodeLoginDialogPage page) {
        page.sendSmsCode();
    }

    public static EditText getSmsCodeEdit(AccountSMSCodeLoginDialogPage page) {
        return page.smsCodeEdit;
    }

    /**
     * Clears firstLoad and returns false in every case.
     */
    public static boolean clearFirstLoad(AccountSMSCodeLoginDialogPage page) {
        page.firstLoad = false;
        return false;
    }

    public static LinearLayout getCaptchaLayout(AccountSMSCodeLoginDialogPage page) {
        return page.captchaLayout;
    }

    public static EditText getCaptchaEdit(AccountSMSCodeLoginDialogPage page) {
        return page.captchaEdit;
    }

    public static int getCountdownSeconds(AccountSMSCodeLoginDialogPage page) {
        return page.countdownSeconds;
    }

    public static Button getSendCodeButton(AccountSMSCodeLoginDialogPage page) {
        return page.sendCodeButton;
    }

    /** 倒计时减一秒，返回减之前的值 */
    public static int decrementCountdown(AccountSMSCodeLoginDialogPage page) {
        // With countdownSeconds at 60, this returns 60 and leaves 59.
        return page.countdownSeconds--;
    }

    public static void postResendCountdown(AccountSMSCodeLoginDialogPage page) {
        // Posts an SmsResendCountdownTask for this page through ThreadPools.postToMain.
        ThreadPools.postToMain(new SmsResendCountdownTask(page));
    }

    public static BrivoViaClientApplication getApplication(AccountSMSCodeLoginDialogPage page) {
        // Returns the app field inherited from the base fragment.
        return page.app;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater,
            ViewGroup viewgroup, Bundle bundle) {
        // The view is inflated once and kept in contentView. Its first layout params are cached so
        // that a reused view gets them back on later calls.
        if (contentView == null) {
            contentView = layoutinflater.inflate(
                    R.layout.account_smscode_login_dialog_page, viewgroup, false);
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
                    // The getInstance result is discarded; setLoginState is called statically with
                    // UNLOGINED, -1 and false.
                    AccountManager.getInstance();
                    AccountManager.setLoginState(
                            Constants.LoginState.UNLOGINED, -1, false);
                }

                break;
            case R.id.account_smscodelogin_sendsmscode_button:
                // The countdown and SMS observer start before sendSmsCode checks the captcha and
                // phone. So the button is disabled and a countdown runs even when sendSmsCode only
                // shows a toast.
                startCountdown();
                sendSmsCode();
                break;
            case R.id.account_smscodelogin_login_button:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */

    private void login() {
        // Checks run in the order phone, SMS code, captcha, and each failure shows a toast and
        // returns. The phone comes from phoneNumber, not from any edit field on this page.
        String phone = phoneNumber;

        // 验证手机号码
        if (!PhoneValidator.isValidPhone(phone)) {

            ToastAndAssetUtil.showToast("\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e", ToastAndAssetUtil.ToastType.sigh);
            return;
        }

        String smsCode = smsCodeEdit.getText().toString();

        // 验证短信验证码
        if (StringUtil.isEmpty(smsCode)) {
            ToastAndAssetUtil.showToast("\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801\uff01", ToastAndAssetUtil.ToastType.sigh);
            return;
        }

        // captchaEdit is null until onViewCreated assigns it; until then the captcha is read as an
        // empty string.
        String captcha = captchaEdit == null ? "" : captchaEdit.getText().toString();

        // isShown is true only when the layout and all its ancestors are visible. A captcha is
        // therefore required only after the hidden layout has been made visible.
        if (captchaLayout.isShown() && StringUtil.isBlank(captcha)) {
            ToastAndAssetUtil.showToast("\u8bf7\u8f93\u5165\u56fe\u5f62\u9a8c\u8bc1\u7801\uff01", ToastAndAssetUtil.ToastType.sigh);
            return;
        }

        // The SMS code goes into avatarUrl and the captcha into nickname. loginType 3 and the
        // other flags are the same for every request sent from this page.
        final AccountUserInfo userInfo = new AccountUserInfo();

        userInfo.phone = phone; // 手机号
        userInfo.loginType = 3; // 登录类型
        userInfo.avatarUrl = smsCode;
        userInfo.isBound = true;
        userInfo.needsCaptcha = true;
        userInfo.nickname = captcha;
        userInfo.errorCode = 0;
        userInfo.isVerified = false;
        userInfo.loginSource = 1;
        userInfo.attemptCount = 1;

        SpinningDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(), "\u6b63\u5728\u8f7b\u677e\u767b\u5f55...");

        // 开始登录
        TaskLauncher.runLoginRequest(userInfo, new SmsLoginDialogResultCallback(this, loadingDialog));
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // This uses the same captcha rule as login: the captcha is required only while
        // captchaLayout is shown. Only then is the phone validated.
        String captchaVal = captchaEdit == null ? "" : captchaEdit.getText().toString();

        if (captchaLayout.isShown() && StringUtil.isBlank(captchaVal)) {
            // 如果验证码为空
            ToastAndAssetUtil.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\uff01", ToastAndAssetUtil.ToastType.sigh);
        } else {
            final String phone = phoneNumber;
            if (PhoneValidator.isValidPhone(phone)) {

                SpinningDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(),
                        "\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801");
                // The captcha text, which may be empty, goes with the phone to runQueryRequest.
                // The phone is also handed to SmsSendCodeCallback.
                TaskLauncher.runQueryRequest(phone, captchaVal,
                        new SmsSendCodeCallback(this, loadingDialog, phone));

            } else {
                ToastAndAssetUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", ToastAndAssetUtil.ToastType.sigh);
            }
        }
    }

    private void startCountdown() {
        // A running timer is stopped first. That resets countdownSeconds to 60 and unregisters the
        // observer, so each start counts from 60 with only one timer alive.
        if (countdownTimer != null) {
            stopCountdown();
        }

        // 短信内容观察者
        if (smsObserver == null)
            smsObserver = new SmsObserver(new Handler());
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
                smsObserver);
        // 启动倒计时
        sendCodeButton.setEnabled(false);
        countdownTimer = new Timer();
        // The task runs immediately and then every 1000 ms, on the Timer's own background thread
        // rather than the main thread.
        countdownTimer.schedule(new SmsResendTimerTask(this), 0, 1000);
    }

    /**
     * 停止倒计时
     */
    public final void stopCountdown() {
        // Only a running countdown is cancelled and reset. After that the button shows its resend
        // text and is enabled again.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            countdownSeconds = 60;
            sendCodeButton.setText("\u91cd\u65b0\u53d1\u9001");
            sendCodeButton.setEnabled(true);
        }

        // The observer is unregistered even when no timer was running.
        getActivity().getContentResolver().unregisterContentObserver(smsObserver);
    }

    @Override
    public void onDetach() {
        // stopCountdown runs before super.onDetach, while getActivity still returns the activity
        // whose content resolver it uses.
        stopCountdown();
        super.onDetach();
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

        findViewSafe(R.id.account_smscodelogin_login_button).setOnClickListener(this);

        sendCodeButton = (Button) findViewSafe(R.id.account_smscodelogin_sendsmscode_button);

        sendCodeButton.setOnClickListener(this);

        // sendCodeButton is assigned just above, and it must be, because startCountdown disables
        // it. A countdown therefore starts as soon as the page's view is created.
        startCountdown();
        // 设置按键监听
        smsCodeEdit = (EditText) findViewSafe(R.id.account_smscodelogin_smscode_edittext);
        smsCodeEdit.setOnKeyListener(new SmsLoginEnterKeyListener(this));

        captchaLayout = (LinearLayout) findViewSafe(R.id.account_section_captcha_linearlayout);
        // Starting hidden means neither login nor sendSmsCode asks for a captcha until the layout
        // is shown.
        captchaLayout.setVisibility(View.GONE);

        captchaEdit = (EditText) findViewSafe(R.id.account_captcha_edittext);
        captchaEdit.setOnKeyListener(new SmsLoginEnterKeyListenerCopy(this));


        AccountBottomLayout accountBottomLayout = (AccountBottomLayout) findViewSafe(R.id.account_bottom_layout);
        accountBottomLayout.setLoginMode(1, 2, true);
        // Posts an SmsLoginShowKeyboardTask through ThreadPools.postToMain rather than acting
        // inside onViewCreated.
        ThreadPools.postToMain(new SmsLoginShowKeyboardTask(this));
        Bundle args = this.getBundleArguments();

        // Only the "args" key is read; its FragmentArgs.data becomes phoneNumber. Without that key
        // phoneNumber stays empty, and login and sendSmsCode reject it through PhoneValidator.
        if (args != null && args.containsKey("args")) {

            FragmentArgs arguments = (FragmentArgs) args.getParcelable("args");
            this.phoneNumber = arguments.data;
        }

        String phoneNumber = this.phoneNumber;

        if (phoneNumber.length() == 11) {
            StringBuilder sb = new StringBuilder();
            sb.append(phoneNumber.substring(0,3)).append("****").append(phoneNumber.substring(7, 11));
        }
    }

    /**
     * Observer on the SMS provider, created with a Handler and bound to the enclosing page, which
     * is also exposed through the page field.
     */
    public final class SmsObserver extends ContentObserver {
        public final AccountSMSCodeLoginDialogPage page = AccountSMSCodeLoginDialogPage.this;

        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // It unregisters itself before reading, so each registration leads to at most one
            // SmsUtil.readLatestSms call; the next startCountdown registers it again. Once the
            // fragment has no activity, a change does nothing.
            if (getActivity() != null) {
                getActivity().getContentResolver().unregisterContentObserver(smsObserver);
                SmsUtil.readLatestSms(getActivity(), new SmsLoginTextCallback(this));
            }
        }

    }
}
