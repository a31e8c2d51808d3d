/*
 * SMS code login page for a phone number passed in the fragment arguments. Each countdown start
 * runs a Timer every second and registers SmsObserver on the SMS content provider, so a newly
 * arrived message can be read and auto-filled. Public static helpers expose the countdown, the
 * button and other members to code outside the class. loginWithSmsCode validates the phone, the
 * SMS code and, when shown, the captcha before sending a login request. Once disableBackPress has
 * been called, back navigation finishes the whole activity.
 */
package cn.brivovia.account.pages;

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

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.Timer;

import jiuyou.gx.R;

import unnamed.ToastAndAssetUtil;
import unnamed.PhoneValidator;
import unnamed.SmsAutoFillCallback;
import unnamed.SmsCountdownTick;
import unnamed.SmsCountdownTimerTask;
import unnamed.SmsLoginBackListener;
import unnamed.SmsLoginClearTask;
import unnamed.SmsLoginEnterListener;
import unnamed.SmsLoginResultCallback;
import unnamed.SmsLoginSendCallback;
import unnamed.SmsLoginSubmitListener;
import unnamed.SmsUtil;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.UiHelper;
import unnamed.AccountUserInfo;

public class AccountSMSCodeLoginFragment extends BaseAccountFragment implements View.OnClickListener {

    private Button sendSmsButton;

    private EditText smsCodeEdit;

    private LinearLayout captchaSection;

    private EditText captchaEdit;

    /**
     * Seconds left in the resend countdown; stopCountdown puts it back to 60.
     */
    private int countdown = 60;

    private SmsObserver smsObserver;

    /**
     * Non-null only while a countdown runs; startCountdown and stopCountdown use this to tell
     * whether one is active.
     */
    private Timer timer = null;

    private String phoneNumber = "";

    private SubToolBar toolBar;

    /**
     * When false, back press finishes the current activity instead of using the default back
     * handling.
     */
    private boolean backPressEnabled = true;

    public static void callLoginWithSmsCode(AccountSMSCodeLoginFragment fragment) {
        fragment.loginWithSmsCode();
    }

    public static EditText getSmsCodeEdit(AccountSMSCodeLoginFragment fragment) {
        return fragment.smsCodeEdit;
    }

    /**
     * Turns off normal back handling for this fragment and always returns false.
     */
    public static boolean disableBackPress(AccountSMSCodeLoginFragment fragment) {
        fragment.backPressEnabled = false;
        return false;
    }

    public static LinearLayout getCaptchaSection(AccountSMSCodeLoginFragment fragment) {
        return fragment.captchaSection;
    }

    public static int getCountdown(AccountSMSCodeLoginFragment fragment) {
        return fragment.countdown;
    }

    public static Button getSendSmsButton(AccountSMSCodeLoginFragment fragment) {
        return fragment.sendSmsButton;
    }

    /** Decrements the countdown and returns its previous value. */
    public static int decrementCountdown(AccountSMSCodeLoginFragment fragment) {
        return fragment.countdown--;
    }

    /**
     * Posts an SmsCountdownTick to the main thread, where views can be changed; Timer tasks run on
     * the Timer's own thread.
     */
    public static void postCountdownTick(AccountSMSCodeLoginFragment fragment) {
        ThreadPools.postToMain(new SmsCountdownTick(fragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.account_smscode_login_page, container, false);
        }
        StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "dl");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
        toolBar.setTitle("手机号登录");
        toolBar.listener = new SmsLoginBackListener(this);
        toolBar.setTextRightVisible(true);
        findViewSafe(R.id.account_smscode_login_msg_textview).setVisibility(View.GONE);
        findViewSafe(R.id.account_smscodelogin_login_button).setOnClickListener(this);
        sendSmsButton = (Button) findViewSafe(R.id.account_smscodelogin_sendsmscode_button);
        sendSmsButton.setOnClickListener(this);
        // Must come after the sendSmsButton assignment, because startCountdown disables that
        // button; the page starts counting as soon as it opens.
        startCountdown();
        smsCodeEdit = (EditText) findViewSafe(R.id.account_smscodelogin_smscode_edittext);
        smsCodeEdit.setOnKeyListener(new SmsLoginSubmitListener(this));
        captchaSection = (LinearLayout) findViewSafe(R.id.account_section_captcha_linearlayout);
        // Hidden at first, so the captcha checks pass until the section is shown.
        captchaSection.setVisibility(View.GONE);
        captchaEdit = (EditText) findViewSafe(R.id.account_captcha_edittext);
        captchaEdit.setOnKeyListener(new SmsLoginEnterListener(this));

        AccountBottomLayout accountbottomlayout = (AccountBottomLayout) findViewSafe(R.id.account_bottom_layout);
        accountbottomlayout.setLoginMode(1, 2, false);

        ThreadPools.postToMain(new SmsLoginClearTask(this));

        Bundle bundle = getBundleArguments();
        if (bundle != null && bundle.containsKey("fragment_args")) {
            FragmentArgs fragmentArgs = bundle.getParcelable("fragment_args");
            // Without fragment_args, phoneNumber stays "" and the hint shows an empty number.
            phoneNumber = fragmentArgs.data;
        }

        String phone = phoneNumber;
        // Only an 11-character number is masked, keeping the first three and last four:
        // 12345678901 becomes 123****8901. Other lengths are shown unchanged.
        if (phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }

        String hint = String.format("正在向 %s 发送验证码", phone);
        ((TextView) findViewSafe(R.id.account_smscodelogin_sendsmscodehint_textview)).setText(hint);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.account_smscodelogin_sendsmscode_button: {
                // The countdown restarts before the checks below, so the send button is disabled
                // whichever branch follows.
                startCountdown();
                String captcha = captchaEdit != null ? captchaEdit.getText().toString() : "";
                // Passes when the captcha section is hidden or holds non-blank text.
                if (!captchaSection.isShown() || !StringUtil.isBlank(captcha)) {
                    String phone = phoneNumber;
                    if (PhoneValidator.isValidPhone(phone)) {
                        SpinningDialog loadingdialog = UiHelper.createLoadingDialog(getActivity(), "正在发送短信验证码");
                        TaskLauncher.runQueryRequest(phone, captcha, new SmsLoginSendCallback(this, loadingdialog, phone));
                    } else {
                        ToastAndAssetUtil.showToast("请输入正确的手机号码", ToastAndAssetUtil.ToastType.sigh);
                    }
                } else {
                    ToastAndAssetUtil.showToast("请输入验证码！", ToastAndAssetUtil.ToastType.sigh);
                }
                break;
            }
            case R.id.account_smscodelogin_login_button:
                loginWithSmsCode();
                break;
            default:
                break;
        }
    }

    private void loginWithSmsCode() {
        String phone = phoneNumber;
        // Checks run in order: phone format, a non-empty SMS code, then the captcha if its section
        // is shown. The first failure shows a toast and stops.
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastAndAssetUtil.showToast("手机号码不正确", ToastAndAssetUtil.ToastType.sigh);
        } else {
            String smscode = smsCodeEdit.getText().toString();
            if (StringUtil.isEmpty(smscode)) {
                ToastAndAssetUtil.showToast("请输入短信验证码！", ToastAndAssetUtil.ToastType.sigh);
            } else {
                String captcha = captchaEdit != null ? captchaEdit.getText().toString() : "";
                if (!captchaSection.isShown() || !StringUtil.isBlank(captcha)) {
                    // The SMS code travels in avatarUrl and the captcha in nickname, with
                    // loginType 3 and attemptCount 1.
                    AccountUserInfo userInfo = new AccountUserInfo();
                    userInfo.phone = phone;
                    userInfo.loginType = 3;
                    userInfo.avatarUrl = smscode;
                    userInfo.isBound = true;
                    userInfo.needsCaptcha = true;
                    userInfo.nickname = captcha;
                    userInfo.errorCode = 0;
                    userInfo.isVerified = false;
                    userInfo.loginSource = 1;
                    userInfo.attemptCount = 1;

                    SpinningDialog loadingdialog = UiHelper.createLoadingDialog(getActivity(), "正在轻松登录...");
                    TaskLauncher.runLoginRequest(userInfo, new SmsLoginResultCallback(this, loadingdialog));
                } else {
                    ToastAndAssetUtil.showToast("请输入图形验证码！", ToastAndAssetUtil.ToastType.sigh);
                }
            }
        }
    }

    private void startCountdown() {
        // Stopping first cancels any running timer and resets the count to 60, so a restart always
        // counts from the full value.
        if (timer != null) {
            stopCountdown();
        }
        
        if (smsObserver == null) {
            smsObserver = new SmsObserver(new Handler());
        }
        // The observer is registered again on every start, dropping any earlier registration first.
        // onChange unregisters it after the first change it sees.
        getActivity().getContentResolver().unregisterContentObserver(smsObserver);
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

        // The button stays disabled until stopCountdown re-enables it. The task runs at once and
        // then every 1000 ms.
        sendSmsButton.setEnabled(false);
        timer = new Timer();
        timer.schedule(new SmsCountdownTimerTask(this), 0L, 1000L);
    }

    public final void stopCountdown() {
        // Does nothing when no countdown is running, so a second call has no effect.
        if (timer != null) {
            timer.cancel();
            timer = null;
            countdown = 60;
            sendSmsButton.setText("重新发送");
            sendSmsButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressEnabled) {
            super.onBackPressed();
        } else {
            getEnvironment().getCurrentActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregisters only if an observer was created and the fragment is still attached to an
        // activity.
        if (smsObserver != null && getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    public final class SmsObserver extends ContentObserver {
        /**
         * Holds the enclosing fragment so code given this observer can reach it.
         */
        public final AccountSMSCodeLoginFragment fragment = AccountSMSCodeLoginFragment.this;
        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Skipped once the fragment is detached; otherwise the latest SMS is read and handed
            // to an SmsAutoFillCallback built with this observer.
            if (getActivity() != null) {
                getActivity().getContentResolver().unregisterContentObserver(smsObserver);
                SmsUtil.readLatestSms(getActivity(), new SmsAutoFillCallback(this));
            }
        }
    }
}
