/*
 * Runs the second step of binding a phone number. The number arrives in the fragment arguments,
 * and the page lets the user request an SMS code, type it, and submit the bind, with an image
 * captcha when that section is shown. Opening the view starts a 60-second resend countdown that
 * disables the send button and registers an SMS content observer, which reads the newest message
 * after a change arrives. stopCountdown undoes both and runs again on detach. Sending and binding
 * are static methods that take the fragment, and the static accessors at the end expose its
 * private state to the listener and task classes it creates.
 */
package cn.brivovia.account.pages.bind;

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
import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.Timer;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.BindStatsTracker;
import unnamed.CancelRequestTask;
import unnamed.SmsErrorCallback;
import unnamed.CaptchaHelper;
import unnamed.CaptchaToggleClickListener;
import unnamed.CloseClickListener;
import unnamed.ResendCountdownTask;
import unnamed.LoginType;
import unnamed.PhoneBindEnterKeyListener;
import unnamed.PhoneBindHelper;
import unnamed.PhoneBindStateUpdater;
import unnamed.PhoneBindSubmitKeyListener;
import unnamed.PhoneValidator;
import unnamed.ResendTimerTask;
import unnamed.SecurityCodeBindTask;
import unnamed.SmsBindResultHandler;
import unnamed.SmsSubmitClickListener;
import unnamed.SmsUtil;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.ThreadPools;
import unnamed.UiHelper;
import unnamed.ToastAndAssetUtil;
import unnamed.RequestLauncher;
import unnamed.ResultTextCallback;
import unnamed.BindResultCallback;

public class PhoneBindSMSCodeDialogFragment extends PhoneBindBaseDialogFragment {
    private EditText captchaInput;
    private boolean canRequestCode;
    private View cancelButton;
    private LinearLayout captchaLayout;
    /**
     * Set through setCaptchaToken and sent with every code request; null until then.
     */
    private String captchaToken;
    private View confirmBindButton;
    /**
     * Seconds left before a new code may be requested: starts at 60, is decremented by
     * tickCountdown and is put back to 60 by stopCountdown.
     */
    private int countdownSeconds;
    /**
     * Non-null only while a countdown runs; both startCountdown and stopCountdown test it.
     */
    private Timer countdownTimer;
    /**
     * Read from the isNeedShowCaptha argument; false when the key is absent.
     */
    private boolean needShowCaptcha;
    private String phoneNumber;
    /**
     * Created once, on the first countdown, and reused; it is registered again on each
     * startCountdown.
     */
    private SmsContentObserver smsObserver;
    private EditText smsCodeInput;
    private Button sendSmsCodeButton;
    private LinearLayout smsEnterLayout;

    public PhoneBindSMSCodeDialogFragment() {
        countdownSeconds = 60;
        countdownTimer = null;
        phoneNumber = "";
        canRequestCode = true;
    }

    public Bundle getBundleArguments() {
        // The real arguments sit in a Bundle nested under "args" in the superclass arguments, so
        // callers see that inner Bundle, or null when it is missing.
        return super.getBundleArguments().getBundle("args");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
        // The content view is inflated once and kept. On later calls the saved layout params are
        // put back on the reused view before the base class handles it.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.account_smscode_phone_bind_dialog_page, containerView, false);
            cachedLayoutParams = contentView.getLayoutParams();
        } else if (cachedLayoutParams != null) {
            contentView.setLayoutParams(cachedLayoutParams);
        }
        return super.onCreateView(inflater, containerView, savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BindStatsTracker.getInstance().trackInt("where", 9);
        Bundle arguments = getBundleArguments();
        if (arguments != null) {
            // Inside the inner Bundle, a FragmentArgs parcelable under "args" wins and its data
            // field is the phone number; otherwise a plain phoneNumber string is used.
            if (arguments.containsKey("args")) {
                FragmentArgs args = (FragmentArgs) arguments.getParcelable("args");
                if (args != null) {
                    phoneNumber = args.data;
                }
            } else {
                phoneNumber = arguments.getString("phoneNumber");
            }
            // Keeps phoneNumber non-null for validation and requests. When the arguments Bundle
            // itself is missing, the field keeps the empty string set by the constructor.
            if (phoneNumber == null) {
                phoneNumber = "";
            }
            needShowCaptcha = arguments.getBoolean("isNeedShowCaptha", false);
        }
        // The close icon is hidden, which leaves the cancel button as the visible way out.
        findViewSafe(R.id.account_dialog_close).setVisibility(View.GONE);
        ((TextView) findViewSafe(R.id.account_dialog_title)).setText(R.string.bind_phone);
        captchaLayout = (LinearLayout) findViewSafe(R.id.account_section_captcha_linearlayout);
        smsEnterLayout = (LinearLayout) findViewSafe(R.id.account_sms_enter_layout);
        sendSmsCodeButton = (Button) findViewSafe(R.id.account_smscodelogin_sendsmscode_button);
        smsCodeInput = (EditText) findViewSafe(R.id.account_smscodelogin_smscode_edittext);
        captchaInput = (EditText) findViewSafe(R.id.account_captcha_edittext);
        cancelButton = findViewSafe(R.id.btn_cancel);
        confirmBindButton = findViewSafe(R.id.btn_confirm_bind);
        // The countdown starts as soon as the view is ready, so the send button begins disabled
        // and the SMS observer is already listening when the page appears.
        startCountdown();
        loadCaptcha(needShowCaptcha);
        // When a captcha is needed, a CaptchaHelper bound to the captcha section is asked to
        // refresh it, with SmsErrorCallback as its error path.
        if (needShowCaptcha) {
            new CaptchaHelper(captchaLayout, LoginType.SmsCodeLogin, new SmsErrorCallback(this)).refreshCaptcha();
        }
        ThreadPools.postToMain(new CancelRequestTask(this));
        // Each listener wraps this fragment and calls back into it.
        sendSmsCodeButton.setOnClickListener(new SmsSubmitClickListener(this));
        cancelButton.setOnClickListener(new CloseClickListener(this));
        confirmBindButton.setOnClickListener(new CaptchaToggleClickListener(this));
        smsCodeInput.setOnKeyListener(new PhoneBindEnterKeyListener(this));
        captchaInput.setOnKeyListener(new PhoneBindSubmitKeyListener(this));
    }

    private void loadCaptcha(final boolean showCaptcha) {
        ThreadPools.postToMain(new PhoneBindStateUpdater(this, showCaptcha));
    }

    /**
     * Must run while attached, because getActivity() is used here without a null check. A running
     * timer is stopped first so that two timers never tick at once, and the observer is then
     * registered again.
     */
    public final void startCountdown() {
        if (countdownTimer != null) {
            stopCountdown();
        }
        if (smsObserver == null) {
            smsObserver = new PhoneBindSMSCodeDialogFragment.SmsContentObserver(new Handler());
        }
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        sendSmsCodeButton.setEnabled(false);
        countdownTimer = new Timer();
        // ResendTimerTask runs at once and then every 1000 ms on the Timer's own background
        // thread.
        countdownTimer.schedule(new ResendTimerTask(this), 0, 1000);
    }

    /**
     * The button is reset only if a timer was actually running. The observer is unregistered
     * whenever the fragment still has its activity, which is so in onDetach and guards
     * getActivity() against returning null after detach.
     */
    public final void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            // Resetting to 60 here makes the next countdown start from the full span.
            countdownSeconds = 60;
            sendSmsCodeButton.setText(app.getString(R.string.resend_message));
            sendSmsCodeButton.setEnabled(true);
        }
        if (getActivity() != null && getActivity().getContentResolver() != null && smsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    public void onDetach() {
        // Without this the timer would keep ticking after the fragment has left its activity.
        stopCountdown();
        super.onDetach();
    }

    /**
     * Lets timer code, which runs off the main thread, hand the countdown update to the main
     * thread.
     */
    public static void postCountdownUpdate(PhoneBindSMSCodeDialogFragment fragment) {
        ThreadPools.postToMain(new ResendCountdownTask(fragment));
    }

    public static void requestSmsCode(PhoneBindSMSCodeDialogFragment fragment) {
        BindStatsTracker.getInstance().trackInt("where", 7);
        String phoneNumber = fragment.phoneNumber;
        if (!PhoneValidator.isValidPhone(phoneNumber)) {
            ToastAndAssetUtil.showToast(fragment.app.getString(R.string.phone_number_error), ToastAndAssetUtil.ToastType.sigh);
            return;
        }
        String captchaText = fragment.captchaInput.getText().toString();
        // The captcha counts only when its section is actually on screen, since isShown is false
        // if the section or any ancestor is hidden. Example: if the section is shown and the field
        // is empty, the call falls through to the toast below; if the section is hidden, the
        // request goes out even with an empty field.
        if (!fragment.captchaLayout.isShown() || !StringUtil.isBlank(captchaText)) {
            String securityToken = PhoneBindHelper.getSecurityToken();
            String captchaToken = fragment.captchaToken;
            SpinningDialog dialog = UiHelper.createLoadingDialog(fragment.getActivity(), fragment.app.getString(R.string.send_verification_code_messages));
            // The captcha token and the typed captcha text travel together, and BindResultCallback
            // receives the loading dialog along with the fragment.
            RequestLauncher.sendRequest(securityToken, phoneNumber, true, captchaToken, captchaText, new BindResultCallback(fragment, dialog));
            return;
        }
        ToastAndAssetUtil.showToast(fragment.app.getString(R.string.input_graphical_verification_code), ToastAndAssetUtil.ToastType.sigh);
    }

    public static void bindPhone(PhoneBindSMSCodeDialogFragment fragment) {
        BindStatsTracker.getInstance().trackInt("where", 10);
        if (!PhoneValidator.isValidPhone(fragment.phoneNumber)) {
            ToastAndAssetUtil.showToast(fragment.app.getString(R.string.phone_number_error), ToastAndAssetUtil.ToastType.sigh);
            return;
        }
        String smsCodeText = fragment.smsCodeInput.getText().toString();
        // Only an empty code is rejected here; its length and format are not checked.
        if (StringUtil.isEmpty(smsCodeText)) {
            ToastAndAssetUtil.showToast(fragment.app.getString(R.string.input_verification_message_code), ToastAndAssetUtil.ToastType.sigh);
            return;
        }
        String captchaText = "";
        if (fragment.captchaInput != null) {
            captchaText = fragment.captchaInput.getText().toString();
        }
        if (!fragment.captchaLayout.isShown() || !StringUtil.isBlank(captchaText)) {
            String smsToken = PhoneBindHelper.getSecurityToken();
            SpinningDialog smsBindLoadingDialog = UiHelper.createLoadingDialog(fragment.getActivity(), fragment.app.getString(R.string.easily_binding));
            unnamed.SmsBindResultHandler smsBindResultHandler = new unnamed.SmsBindResultHandler(fragment, smsBindLoadingDialog);
            // The bind runs on a worker pool, and SmsBindResultHandler receives the outcome
            // together with the fragment and the loading dialog. Only the security token and the
            // SMS code are passed, not the phone number or the captcha text.
            ThreadPools.execute(new unnamed.SecurityCodeBindTask(smsBindResultHandler, smsToken, smsCodeText));
            // The stat event is recorded right after the task is queued, before its result is
            // known.
            StatManager.getInstance().recordEvent("btn_bindphone", PhoneBindHelper.getSource() + "_sdbd");
            return;
        }
        ToastAndAssetUtil.showToast(fragment.app.getString(R.string.input_graphical_verification_code), ToastAndAssetUtil.ToastType.sigh);
    }

    /**
     * Watches the SMS provider while a countdown runs, so that an arriving code can be read
     * without the user typing it.
     */
    public final class SmsContentObserver extends ContentObserver {
        public final PhoneBindSMSCodeDialogFragment fragment = PhoneBindSMSCodeDialogFragment.this;

        public SmsContentObserver(Handler handler) {
            super(handler);
        }

        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (getActivity() != null) {
                // Unregistering first means the newest message is read once per registration
                // rather than on every later SMS change; startCountdown registers the observer
                // again for the next code.
                getActivity().getContentResolver().unregisterContentObserver(smsObserver);
                SmsUtil.readLatestSms(getActivity(), new unnamed.ResultTextCallback(this));
            }
        }
    }

    /**
     * Static accessors like this one give helper classes in another package access to the
     * fragment's private state.
     */
    public static BrivoViaClientApplication getApplication(PhoneBindSMSCodeDialogFragment fragment) {
        return fragment.app;
    }

    public static EditText getCaptchaInput(PhoneBindSMSCodeDialogFragment fragment) {
        return fragment.captchaInput;
    }

    public static LinearLayout getCaptchaLayout(PhoneBindSMSCodeDialogFragment fragment) {
        return fragment.captchaLayout;
    }

    public static View getConfirmBindButton(PhoneBindSMSCodeDialogFragment fragment) {
        return fragment.confirmBindButton;
    }

    public static int getCountdownSeconds(PhoneBindSMSCodeDialogFragment fragment) {
        return fragment.countdownSeconds;
    }

    public static int tickCountdown(PhoneBindSMSCodeDialogFragment fragment) {
        // This is a post-decrement, so it returns the value before the step. With countdownSeconds
        // at 60, the call returns 60 and leaves 59.
        return fragment.countdownSeconds--;
    }

    public static Button getSendSmsCodeButton(PhoneBindSMSCodeDialogFragment fragment) {
        return fragment.sendSmsCodeButton;
    }

    public static EditText getSmsCodeInput(PhoneBindSMSCodeDialogFragment fragment) {
        return fragment.smsCodeInput;
    }

    public static LinearLayout getSmsEnterLayout(PhoneBindSMSCodeDialogFragment fragment) {
        return fragment.smsEnterLayout;
    }

    /**
     * Stores the token for the next requestSmsCode call and returns it unchanged.
     */
    public static String setCaptchaToken(PhoneBindSMSCodeDialogFragment fragment, String captchaToken) {
        fragment.captchaToken = captchaToken;
        return captchaToken;
    }

    /**
     * A public static wrapper, so helpers can reach the private instance method.
     */
    public static void loadCaptcha(PhoneBindSMSCodeDialogFragment fragment, boolean showCaptcha) {
        fragment.loadCaptcha(showCaptcha);
    }

    /**
     * Tells the bind's caller that the phone is bound.
     */
    public static void onBindSuccess(PhoneBindSMSCodeDialogFragment fragment) {
        invokeCallback(true, "", new JSONObject());
    }
}
