/*
 * Runs the phone-registration step, where the user types the SMS code sent to a number passed in
 * under the "fragment_args" bundle key. onViewCreated masks that number into a hint, starts a
 * one-second Timer countdown and registers an observer on the SMS content URI. stopCountdown
 * undoes all three: it cancels the timer, resets the counter to 60, re-enables the resend button
 * and unregisters the observer. The resend button restarts the countdown and sends a query request
 * with any captcha text. The login button, and the key listeners through doSubmitRegister, reach
 * submitRegister, which validates the input and sends a login request carrying the SMS code.
 */
package cn.brivovia.account.pages;

import android.app.Activity;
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
import unnamed.SmsAutoFillListener;
import unnamed.SmsRegisterBackListener;
import unnamed.SmsRegisterClearTask;
import unnamed.SmsRegisterEnterListener;
import unnamed.SmsRegisterSubmitListener;
import unnamed.RegisterSmsCallback;
import unnamed.SendCaptchaCallback;
import unnamed.CountdownTask;
import unnamed.CountdownTimerTask;
import unnamed.SmsUtil;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.UiHelper;
import unnamed.AccountUserInfo;

public class AccountSMSCodeRegisterFragment extends BaseAccountFragment
  implements View.OnClickListener
{
  private Button sendSmsButton;
  private LinearLayout captchaLayout;
  private EditText smsCodeEditText;
  private EditText captchaEditText;
  /**
   * Seconds left on the resend countdown. It is lowered through decrementCountdown and put back to
   * 60 only by stopCountdown.
   */
  private int countdown = 60;
  private SubToolBar toolBar;
  /**
   * A null timer means no countdown is running. startCountdown and stopCountdown both test it, so
   * it must be nulled whenever the timer is cancelled.
   */
  private Timer timer = null;
  private String phoneNumber = "";
  /**
   * While true, back pops this page normally. After disallowBack clears it, back finishes the
   * whole activity instead, and nothing in this class sets it true again.
   */
  private boolean backAllowed = true;
  /**
   * Created on the first startCountdown call and reused for every later registration.
   */
  private SmsContentObserver smsObserver;

  /**
   * These static helpers give the listener and task classes, which hold a fragment reference,
   * access to private members.
   */
  public static void doSubmitRegister(AccountSMSCodeRegisterFragment fragment)
  {
    fragment.submitRegister();
  }

  public static EditText getSmsCodeEditText(AccountSMSCodeRegisterFragment fragment)
  {
    return fragment.smsCodeEditText;
  }

  /**
   * Clears backAllowed for good and always returns false.
   */
  public static boolean disallowBack(AccountSMSCodeRegisterFragment fragment)
  {
    fragment.backAllowed = false;
    return false;
  }

  public static LinearLayout getCaptchaLayout(AccountSMSCodeRegisterFragment fragment)
  {
    return fragment.captchaLayout;
  }

  public static int getCountdown(AccountSMSCodeRegisterFragment fragment)
  {
    return fragment.countdown;
  }

  public static Button getSendSmsButton(AccountSMSCodeRegisterFragment fragment)
  {
    return fragment.sendSmsButton;
  }

  // Returns the value before decrementing.
  public static int decrementCountdown(AccountSMSCodeRegisterFragment fragment)
  {
    // Post-decrement: with countdown at 60 this returns 60 and leaves 59.
    return fragment.countdown--;
  }

  public static void postCountdownTask(AccountSMSCodeRegisterFragment fragment)
  {
    // java.util.Timer runs its tasks on a background thread that must not touch views, so UI work
    // for the countdown is posted to the main thread here.
    ThreadPools.postToMain(new CountdownTask(fragment));
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflates the layout only once. When the view is recreated, the existing contentView is kept.
    View view = this.contentView;
    if (view == null)
    {
    	view = inflater.inflate(R.layout.account_smscode_register_page, container, false);
    	contentView = view;
    }
    StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "zc");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.toolBar = ((SubToolBar)findViewSafe(R.id.header_bar));
    this.toolBar.listener = new SmsRegisterBackListener(this);
    this.toolBar.setTitle(this.app.getString(R.string.phone_register));
    findViewSafe(R.id.account_smscodelogin_login_button).setOnClickListener(this);

    this.sendSmsButton = ((Button)findViewSafe(R.id.account_smscodelogin_sendsmscode_button));
    this.sendSmsButton.setOnClickListener(this);
    startCountdown();
    this.smsCodeEditText = ((EditText)findViewSafe(R.id.account_smscodelogin_smscode_edittext));
    this.smsCodeEditText.setOnKeyListener(new SmsRegisterEnterListener(this));

    this.captchaLayout = ((LinearLayout)findViewSafe(R.id.account_section_captcha_linearlayout));
    // The captcha row stays hidden until something makes it visible, and only a
    // visible row makes the captcha field required.
    this.captchaLayout.setVisibility(View.GONE);

    this.captchaEditText = ((EditText)findViewSafe(R.id.account_captcha_edittext));
    this.captchaEditText.setOnKeyListener(new SmsRegisterSubmitListener(this));

    // Posted so the task runs after the current view setup has finished on the main thread.
    ThreadPools.postToMain(new SmsRegisterClearTask(this));
    AccountBottomLayout layout = (AccountBottomLayout)findViewSafe(R.id.account_bottom_layout);
    layout.setLoginMode(2, 2, false);
    Bundle args = getBundleArguments();
    if ((args != null) && (args.containsKey("fragment_args"))) {
      FragmentArgs fragmentArgs = (FragmentArgs)args.getParcelable("fragment_args");
      // Without arguments, phoneNumber stays "". The hint then shows an empty number, and both
      // send paths reject it as invalid.
      this.phoneNumber = fragmentArgs.data;
    }
    String phone = this.phoneNumber;
    String phoneDes = phone;

    // Only 11-character numbers are masked, keeping the first three and last four characters:
    // "12345678901" becomes "123****8901". Any other length is shown as is.
    if (phone.length() == 11)
    {
      String front = phone.substring(0, 3);
      String end = phone.substring(7, 11);
      phoneDes = front + "****" + end;
    }

    String msg = String.format("正在向 %s 发送验证码", new Object[] { phoneDes });

    TextView hintView = (TextView)findViewSafe(R.id.account_smscodelogin_sendsmscodehint_textview);
    hintView.setText(msg);
  }

  public void onClick(View view) {
    switch (view.getId())
    {
    default:
      return;
    case R.id.account_smscodelogin_login_button:
      StatManager.getInstance().recordEvent("btn_signup", "all_all", "sj");
      submitRegister();

      break;
    case R.id.account_smscodelogin_sendsmscode_button:
      // The countdown restarts before any validation. Even a rejected send disables the button and
      // resets the timer and observer.
      startCountdown();
      String ac = "";
      if (this.captchaEditText != null)
        ac = this.captchaEditText.getText().toString();
      String msg;
      // isShown is true only when the row and all of its ancestors are visible. A hidden captcha
      // row therefore never blocks the send.
      if ((this.captchaLayout.isShown()) && (StringUtil.isBlank(ac)))
      {
        msg = "请输入验证码！";
        ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
        return;
      }

      String phone = this.phoneNumber;
      boolean isvalid = PhoneValidator.isValidPhone(phone);

      if (!isvalid)
      {
        msg = "请输入正确的手机号码";
        ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
        return;
      }
      String title = "正在发送短信验证码";
      Activity dialogActivity = getActivity();
      SpinningDialog pd = UiHelper.createLoadingDialog(dialogActivity, title);

      // The captcha text is sent even when it is empty or its row is hidden. The callback receives
      // the loading dialog and the phone number.
      TaskLauncher.runQueryRequest(phone, ac, new SendCaptchaCallback(this, pd, phone));
    }
  }

  /**
   * Checks the phone, then the SMS code, then the captcha. The first failure shows a toast and
   * returns before any dialog or request is created.
   */
  private void submitRegister()
  {
    String phone = this.phoneNumber;
    boolean valid = PhoneValidator.isValidPhone(phone);
    String msg;
    if (!valid)
    {
      msg = "手机号码不正确";
      ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
      return;
    }

    String smsCode = this.smsCodeEditText.getText().toString();

    if (StringUtil.isEmpty(smsCode))
    {
      msg = "请输入短信验证码！";
      ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
      return;
    }

    String ac = "";
    if (this.captchaEditText != null)
      ac = this.captchaEditText.getText().toString();
    if ((this.captchaLayout.isShown()) && (StringUtil.isBlank(ac)))
    {
      msg = "请输入图形验证码！";
      ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
      return;
    }

    AccountUserInfo ui = new AccountUserInfo();
    ui.phone = phone;
    // The AccountUserInfo fields carry other request values as the request expects: avatarUrl holds the
    // SMS code and nickname holds the captcha text.
    ui.loginType = 3;
    ui.avatarUrl = smsCode;
    ui.isBound = true;
    ui.needsCaptcha = true;
    ui.nickname = ac;
    ui.errorCode = 0;
    ui.isVerified = false;
    ui.loginSource = 1;

    String title = "正在轻松登录...";
    Activity dialogActivity = getActivity();
    SpinningDialog pd = UiHelper.createLoadingDialog(dialogActivity, title);

    // The loading dialog goes to RegisterSmsCallback together with this fragment, for use when the
    // login request completes.
    TaskLauncher.runLoginRequest(ui, new RegisterSmsCallback(this, pd));
  }

  /**
   * A running timer is stopped first, which also resets countdown to 60, so two timers never tick
   * the same counter.
   */
  private void startCountdown()
  {
    if (this.timer != null) {
      stopCountdown();
    }
    if (this.smsObserver == null) {
      this.smsObserver = new SmsContentObserver(new Handler());
    }
    // With notifyForDescendants set to true, changes anywhere under the SMS URI trigger onChange.
    // This line needs the fragment to be attached to an activity.
    getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, this.smsObserver);

    // The button stays disabled until stopCountdown re-enables it.
    this.sendSmsButton.setEnabled(false);

    this.timer = new Timer();
    // A delay of 0 makes the first tick run immediately, then every 1000 ms.
    this.timer.schedule(new CountdownTimerTask(this), 0L, 1000L);
  }

  public void onDetach()
  {
    // Stops the timer and unregisters the observer before the fragment leaves its activity, so
    // neither keeps firing against it.
    stopCountdown();
    super.onDetach();
  }

  /**
   * The button and counter are reset only when a timer was running. The observer is unregistered
   * on every call, through the application context's resolver.
   */
  public final void stopCountdown()
  {
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
      this.countdown = 60;
      this.sendSmsButton.setText("重新发送");
      this.sendSmsButton.setEnabled(true);
    }
    this.app.getContentResolver().unregisterContentObserver(this.smsObserver);
  }

  public void onBackPressed()
  {
    if (this.backAllowed)
      super.onBackPressed();
    else
      getEnvironment().getCurrentActivity().finish();
  }

  /**
   * Reacts to the first SMS change after each registration. It unregisters itself before reading
   * the latest message, so later changes are ignored until startCountdown registers it again.
   */
  public final class SmsContentObserver extends ContentObserver
  {
    /**
     * Exposes the outer fragment to SmsAutoFillListener, which is handed this observer.
     */
    public final AccountSMSCodeRegisterFragment fragment = AccountSMSCodeRegisterFragment.this;
    public SmsContentObserver(Handler h)
    {
      super(h);
    }

    public final void onChange(boolean selfChange)
    {
      super.onChange(selfChange);

      // A detached fragment has no activity or resolver, so the change is ignored.
      if (AccountSMSCodeRegisterFragment.this.getActivity() == null) {
        return;
      }

      AccountSMSCodeRegisterFragment.this.getActivity().getContentResolver().unregisterContentObserver(AccountSMSCodeRegisterFragment.this.smsObserver);

      SmsUtil.readLatestSms(AccountSMSCodeRegisterFragment.this.getActivity(), new SmsAutoFillListener(this));
    }
  }
}
