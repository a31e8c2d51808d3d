/*
 * Runs the phone-entry step that requests an SMS code for a typed number. onViewCreated reads the
 * "fragment_args" bundle entry. With arg1 0, it fills the phone field and sends the code at once.
 * With arg1 1, it parses data as JSON and may set up a captcha through CaptchaGarnisher. submitSms
 * checks the captcha, when its row is shown, and the phone, then runs a query request whose result
 * goes to SmsCodeSendPageCallback. Back always finishes the hosting activity.
 */
package cn.brivovia.account.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginInfo;
import unnamed.ToastAndAssetUtil;
import unnamed.CaptchaGarnisher;
import unnamed.CheckEmptyInputTask;
import unnamed.SmsCodeSendEnterKeyListener;
import unnamed.LoginFacade;
import unnamed.LoginType;
import unnamed.Logger;
import unnamed.PhoneValidator;
import unnamed.SendBackHandler;
import unnamed.SmsCodeSendPageCallback;
import unnamed.SendSmsRequestTask;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.UiHelper;

public class AccountSMSCodeSendFragment extends BaseAccountFragment
  implements View.OnClickListener
{
  private LinearLayout captchaLayout;
  private EditText phoneEditText;
  private SubToolBar toolBar;
  private EditText captchaEditText;
  /**
   * Limits the automatic send in the arg1 0 path to one per fragment instance, even if
   * onViewCreated runs again with the same arguments.
   */
  private boolean smsSent = false;

  public static void doSubmitSms(AccountSMSCodeSendFragment fragment)
  {
    fragment.submitSms();
  }

  public static EditText getPhoneEditText(AccountSMSCodeSendFragment fragment)
  {
    return fragment.phoneEditText;
  }

  public static LinearLayout getCaptchaLayout(AccountSMSCodeSendFragment fragment)
  {
    return fragment.captchaLayout;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = this.contentView;
    if (view == null)
    {
      view = inflater.inflate(R.layout.account_smscode_send_page, container, false);
      this.contentView = view;
    }

    StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "dl");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.toolBar = ((SubToolBar)findViewSafe(R.id.header_bar));
    this.toolBar.setTitle("手机号登录");
    this.toolBar.listener = new SendBackHandler(this);
    this.toolBar.setTextRightVisible(true);

    LoginInfo ui = LoginFacade.getPendingLogin();
    // When a pending login carries text in avatarUrl, that text is shown as the page message.
    // Otherwise the message view is hidden.
    if ((ui != null) && (!StringUtil.isEmpty(ui.avatarUrl)))
    {
      TextView msgView = (TextView)findViewSafe(R.id.account_smscode_send_msg_textview);

      msgView.setText(ui.avatarUrl);
    }
    else
    {
      ((TextView)findViewSafe(R.id.account_smscode_send_msg_textview)).setVisibility(View.GONE);
    }
    findViewSafe(R.id.account_smscode_submit_button).setOnClickListener(this);

    AccountBottomLayout layout = (AccountBottomLayout)findViewSafe(R.id.account_bottom_layout);
    layout.setLoginMode(1, 2, false);

    this.captchaLayout = ((LinearLayout)findViewSafe(R.id.account_section_captcha_linearlayout));
    this.captchaLayout.setVisibility(View.GONE);

    this.phoneEditText = ((EditText)findViewSafe(R.id.account_smscodesend_phonenum_edittext));
    this.captchaEditText = ((EditText)findViewSafe(R.id.account_captcha_edittext));
    this.phoneEditText.setOnKeyListener(new SmsCodeSendEnterKeyListener(this));

    // Posted so the check runs after this setup has finished on the main thread.
    ThreadPools.postToMain(new CheckEmptyInputTask(this));

    Bundle args = getBundleArguments();
    if ((args != null) && (args.containsKey("fragment_args")))
    {
      FragmentArgs fragmentArgs = (FragmentArgs)args.getParcelable("fragment_args");

      // A null FragmentArgs, or an arg1 other than 0 or 1, leaves the field empty and triggers
      // nothing.
      if ((fragmentArgs == null) || (fragmentArgs.arg1 != 0))
      {
        if ((fragmentArgs != null) && (fragmentArgs.arg1 == 1)) {
          try
          {
            JSONObject json = new JSONObject(fragmentArgs.data);
            Logger.debug("AccountSMSCodeSendPage", new Object[] { "onShown", json.toString() });
            // optString yields "" and optBoolean yields false when a key is missing, so partial
            // JSON still prefills what it has.
            String phoneNumber = json.optString("phonenum");
            boolean isNeedCaptcha = json.optBoolean("isNeedCaptcha");

            this.phoneEditText.setText(phoneNumber);

            if (isNeedCaptcha) {
              Logger.log(3, "AccountSMSCodeSendPage", new Object[] { Boolean.valueOf(isNeedCaptcha) });

              CaptchaGarnisher task = new CaptchaGarnisher(this.captchaLayout, phoneNumber, LoginType.SendSmsCode);

              // The captcha task is wrapped together with this fragment and posted to the main
              // thread.
              ThreadPools.postToMain(new SendSmsRequestTask(this, task));
            }
          }
          catch (JSONException e)
          {
            // For malformed JSON, the error is logged and the page continues without a prefilled
            // number.
            Logger.logException(e);
          }
        }
      }
      else
      {
        // For arg1 0, data is the bare phone number, which AccountTicketLoginFragment sends when
        // the number has no stored ticket.
        this.phoneEditText.setText(fragmentArgs.data);

        if (!this.smsSent) {
          this.smsSent = true;
          submitSms();
        }

      }

    }

    // Focus goes to the phone field whatever the arguments were.
    this.phoneEditText.setFocusable(true);
    this.phoneEditText.setFocusableInTouchMode(true);
    this.phoneEditText.requestFocus();
  }

  public void onClick(View view) {
    switch (view.getId())
    {
    case R.id.account_smscode_submit_button:
      submitSms();
      break;
    }
  }

  /**
   * The local msg first holds the captcha text and is then reused for the toast. A blank captcha
   * blocks the send only while its row is shown.
   */
  private void submitSms()
  {
    String phone = this.phoneEditText.getText().toString();

    String msg = "";
    if (this.captchaEditText != null)
      msg = this.captchaEditText.getText().toString();
    if ((this.captchaLayout.isShown()) && (StringUtil.isBlank(msg)))
    {
      msg = "请输入验证码！";
      ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
    }
    else {
    	if(PhoneValidator.isValidPhone(phone)){
    		Activity activity = getActivity();
        	SpinningDialog pd = UiHelper.createLoadingDialog(activity, "正在发送短信验证码");
        	String now=msg;
        	// The captcha text, possibly empty, goes with the phone. The callback gets the dialog
        	// and the phone number.
        	TaskLauncher.runQueryRequest(phone, now, new SmsCodeSendPageCallback(this, pd, phone));
    	}else{
    		ToastAndAssetUtil.showToast("请输入正确的手机号码", ToastAndAssetUtil.ToastType.sigh);
    	}
      }
  }

  /**
   * Back never pops to an earlier page here. It ends the hosting activity.
   */
  public void onBackPressed()
  {
    getEnvironment().getCurrentActivity().finish();
  }
}
