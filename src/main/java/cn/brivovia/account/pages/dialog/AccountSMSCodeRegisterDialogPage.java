/*
 * Shows the SMS-code registration dialog for a phone number taken from fragment arguments. The
 * header names that number, and the page runs the same countdown and SMS-observer cycle as the
 * login page. onViewCreated reads the arguments first so the info text can include the number,
 * then wires buttons and fields and starts the countdown. The send button restarts the countdown
 * and requests a new code. The login button records a sign-up event and submits phone, code and
 * captcha through TaskLauncher. Unlike the login page, startCountdown and stopCountdown do nothing
 * when the fragment has no activity, and stopCountdown skips a null observer.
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
import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.ToastAndAssetUtil;
import unnamed.Constants;
import unnamed.PhoneValidator;
import unnamed.RegisterCaptchaVisibilityTask;
import unnamed.RegisterCountdownTask;
import unnamed.RegisterLoginCallback;
import unnamed.RegisterObserverCallback;
import unnamed.RegisterRefreshTask;
import unnamed.RegisterSendCallback;
import unnamed.SmsRegisterEnterKeyListener;
import unnamed.SmsRegisterCaptchaEnterKeyListener;
import unnamed.SmsRegisterShowKeyboardTask;
import unnamed.SmsUtil;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.UiHelper;
import unnamed.AccountUserInfo;

/**
 * Description:短信登录注册页面
 *
 */
public class AccountSMSCodeRegisterDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {
    /** 短信验证码EditText */
    private EditText smsCodeEdit;
    /** 发送验证码按钮 */
    private Button sendCodeButton;

    /**
     * Seconds left before a new code may be requested. It starts at 60 and is reset to 60 when a
     * running timer is cancelled.
     */
    private int countdownSeconds = 60;
    /**
     * Holds the active countdown timer, or null when none runs; startCountdown never leaves two
     * alive.
     */
    private Timer countdownTimer = null;
    /** 短信内容观察者对象 */
    private SmsObserver smsObserver;

    /**
     * Phone number shown in the info text and used by login and sendSmsCode. It stays empty
     * without an "args" fragment argument.
     */
    private String phoneNumber = "";

    /**
     * Hidden on view creation. When visible, login and sendSmsCode require a non-blank captcha.
     */
    private LinearLayout captchaLayout;

    private EditText captchaEdit;

    private boolean firstLoad = true;

    /**
     * Static entry points and accessors that give other classes access to this page's private
     * members.
     */
    public static void performLogin(AccountSMSCodeRegisterDialogPage page) {
        page.login();
    }

    public static void showCaptchaLayout(AccountSMSCodeRegisterDialogPage page, boolean show) {
        // Posts a RegisterCaptchaVisibilityTask with the show flag through ThreadPools.postToMain;
        // this method changes no view itself.
        ThreadPools.postToMain(new RegisterCaptchaVisibilityTask(page, show));
    }

    public static void performSendSmsCode(AccountSMSCodeRegisterDialogPage page) {
        page.sendSmsCode();
    }

    public static EditText getSmsCodeEdit(AccountSMSCodeRegisterDialogPage page) {
        return page.smsCodeEdit;
    }

    public static BrivoViaClientApplication getApplication(AccountSMSCodeRegisterDialogPage page) {
        return page.app;
    }

    public static boolean clearFirstLoad(AccountSMSCodeRegisterDialogPage page) {
        // Always clears firstLoad and always returns false.
        page.firstLoad = false;
        return false;
    }

    public static LinearLayout getCaptchaLayout(AccountSMSCodeRegisterDialogPage page) {
        return page.captchaLayout;
    }

    public static EditText getCaptchaEdit(AccountSMSCodeRegisterDialogPage page) {
        return page.captchaEdit;
    }

    public static int getCountdownSeconds(AccountSMSCodeRegisterDialogPage page) {
        return page.countdownSeconds;
    }

    public static Button getSendCodeButton(AccountSMSCodeRegisterDialogPage page) {
        return page.sendCodeButton;
    }

    /** 倒计时减一秒，返回减之前的值 */
    public static int decrementCountdown(AccountSMSCodeRegisterDialogPage page) {
        // With countdownSeconds at 1, this returns 1 and leaves 0.
        return page.countdownSeconds--;
    }

    public static void postRefresh(AccountSMSCodeRegisterDialogPage page) {
        // Posts a RegisterRefreshTask for this page through ThreadPools.postToMain.
        ThreadPools.postToMain(new RegisterRefreshTask(page));
    }

    /**
     * Returns the same app field as getApplication.
     */
    public static BrivoViaClientApplication getClientApplication(AccountSMSCodeRegisterDialogPage page) {
        return page.app;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater,
                             ViewGroup viewgroup, Bundle bundle) {
        // Inflation happens once per instance. A reused contentView gets back the layout params
        // cached at first inflation.
        if (contentView == null) {
            contentView = layoutinflater.inflate(
                    R.layout.account_smscode_register_dialog_page, viewgroup, false);
            cachedLayoutParams = contentView.getLayoutParams();
        } else if (cachedLayoutParams != null) {
            contentView.setLayoutParams(cachedLayoutParams);
        }
        // 记录动作
        StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "zc");
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are read before the texts are set, so the info line already contains
        // phoneNumber; without "args" an empty number is shown.
        Bundle args = this.getBundleArguments();

        if (args != null && args.containsKey("args")) {

            FragmentArgs arguments = (FragmentArgs) args.getParcelable("args");

            this.phoneNumber = arguments.data;
        }

        ((TextView) findViewSafe(R.id.account_dialog_title)).setText(R.string.phone_register);
        ((TextView) findViewSafe(R.id.account_login_info)).setText("\u5df2\u5411\u624b\u673a" + phoneNumber + "\u53d1\u9001\u9a8c\u8bc1\u7801");

        findViewSafe(R.id.account_smscodelogin_login_button).setOnClickListener(this);

        sendCodeButton = (Button) findViewSafe(R.id.account_smscodelogin_sendsmscode_button);

        sendCodeButton.setOnClickListener(this);

        // sendCodeButton is assigned above this call because startCountdown disables it. Opening
        // the page starts a 60-second countdown at once.
        startCountdown();

        // 设置按键监听
        smsCodeEdit = (EditText) findViewSafe(R.id.account_smscodelogin_smscode_edittext);
        AccountBottomLayout accountBottomLayout = (AccountBottomLayout) findViewSafe(R.id.account_bottom_layout);
        // The numeric mode arguments differ from the login page's (1, 2, true).
        accountBottomLayout.setLoginMode(2, 2, true);
        smsCodeEdit.setOnKeyListener(
                new SmsRegisterEnterKeyListener(this));

        captchaLayout = (LinearLayout) findViewSafe(R.id.account_section_captcha_linearlayout);
        // The captcha row starts hidden, so the first code request needs no captcha.
        captchaLayout.setVisibility(View.GONE);
        captchaEdit = (EditText) findViewSafe(R.id.account_captcha_edittext);
        captchaEdit.setOnKeyListener(new SmsRegisterCaptchaEnterKeyListener(this));

        // Posts an SmsRegisterShowKeyboardTask through ThreadPools.postToMain after all fields are
        // wired.
        ThreadPools.postToMain(new SmsRegisterShowKeyboardTask(this));
    }

    /**
     * 登录
     */

    private void login() {
        // Validation order is phone, SMS code, captcha, and each failure ends with a toast. The
        // phone is the argument-supplied number, never typed on this page.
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

        // A null captchaEdit, which is possible only before onViewCreated, is read as an empty
        // captcha.
        String captcha = captchaEdit == null ? "" : captchaEdit.getText().toString();

        // isShown needs the layout and every ancestor to be visible, so the captcha check applies
        // only after the row has been revealed.
        if (captchaLayout.isShown() && StringUtil.isBlank(captcha)) {
            ToastAndAssetUtil.showToast("\u8bf7\u8f93\u5165\u56fe\u5f62\u9a8c\u8bc1\u7801\uff01", ToastAndAssetUtil.ToastType.sigh);
            return;
        }

        // The request carries the SMS code in avatarUrl and the captcha in nickname, with
        // loginType 3. Unlike the login page, attemptCount is left at whatever AccountUserInfo
        // sets by default.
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

        SpinningDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(), "\u6b63\u5728\u8f7b\u677e\u767b\u5f55...");

        // 开始登录
        TaskLauncher.runLoginRequest(userInfo, new RegisterLoginCallback(this, loadingDialog));
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        String captchaVal = captchaEdit == null ? "" : captchaEdit.getText().toString();

        // A blank captcha is rejected only while the captcha row is shown; otherwise the phone is
        // validated next.
        if (captchaLayout.isShown() && StringUtil.isBlank(captchaVal)) {
            // 如果验证码为空
            ToastAndAssetUtil.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\uff01", ToastAndAssetUtil.ToastType.sigh);

        } else {
            final String phone = phoneNumber;

            if (PhoneValidator.isValidPhone(phone)) {

                SpinningDialog loadingDialog = UiHelper.createLoadingDialog(getActivity(),
                        "\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u9a8c\u8bc1\u7801");
                // runQueryRequest gets the phone and the captcha text, which is empty when no
                // captcha was asked for. RegisterSendCallback also keeps the phone.
                TaskLauncher.runQueryRequest(phone, captchaVal,
                        new RegisterSendCallback(this, loadingDialog, phone));

            } else {
                ToastAndAssetUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", ToastAndAssetUtil.ToastType.sigh);
            }
        }
    }

    private void startCountdown() {
        // Without an activity there is no content resolver to register with, so nothing starts: no
        // observer, no disabled button, no timer.
        if (getActivity() != null) {
            // Stopping a running timer first resets countdownSeconds to 60 and unregisters the
            // observer before it is registered again below.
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
            // RegisterCountdownTask runs at once and then every 1000 ms on the Timer thread.
            countdownTimer.schedule(new RegisterCountdownTask(this), 0, 1000);
        }
    }

    /**
     * 停止倒计时
     */
    public final void stopCountdown() {
        // Returns early without an activity, so in that case a running timer is left as it is.
        if (getActivity() == null) {
            return;
        }
        // Only an active timer is cancelled. The counter goes back to 60 and the button gets its
        // resend text and is enabled.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            countdownSeconds = 60;
            sendCodeButton.setText("\u91cd\u65b0\u53d1\u9001");
            sendCodeButton.setEnabled(true);
        }

        // The null check covers a stop before any startCountdown has created the observer.
        if (smsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    public void onDetach() {
        // Called before super.onDetach so the fragment still has its activity when the activity
        // check runs.
        stopCountdown();
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.account_dialog_close:
                AccountDialogManager.getInstance().dismiss();
                // 未登录时通知账户状态为未登录
                if (!UserSession.isSessionValid()) {
                    AccountManager.getInstance();
                    AccountManager.setLoginState(
                            Constants.LoginState.UNLOGINED, -1, false);
                }

                break;
            case R.id.account_smscodelogin_sendsmscode_button:
                // The countdown starts before sendSmsCode validates, so a toast-only failure still
                // leaves the button disabled until the countdown is stopped.
                startCountdown();
                sendSmsCode();
                break;
            case R.id.account_smscodelogin_login_button:
                // The sign-up event is recorded on every press, even when login then stops at
                // validation.
                StatManager.getInstance().recordEvent("btn_signup", "all_all", "sj");
                login();
                break;
            default:
                break;
        }
    }

    /**
     * Observer on the SMS provider that keeps a reference to its page for the callback passed to
     * SmsUtil.
     */
    public final class SmsObserver extends ContentObserver {
        public final AccountSMSCodeRegisterDialogPage page = AccountSMSCodeRegisterDialogPage.this;
        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each registration causes at most one read, because the observer unregisters itself
            // first; with no activity, the change is ignored.
            if (getActivity() != null) {
                getActivity().getContentResolver().unregisterContentObserver(smsObserver);
                SmsUtil.readLatestSms(getActivity(), new RegisterObserverCallback(this));
            }
        }

    }
}
