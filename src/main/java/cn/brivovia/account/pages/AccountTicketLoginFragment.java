/*
 * Runs a phone login page. The number is prefilled from stored account history, and a dropdown
 * offers the saved accounts. When the number has a stored ticket, the page sends a login request
 * with it. Otherwise it opens AccountSMSCodeSendFragment with arg1 0 and the phone, so that page
 * sends a code straight away. Dropdown rows are HashMaps keyed 1 for the account, 2 for the remark
 * and 3 for the selected flag, kept index-aligned with a parallel list of AccountTicket objects.
 * Static accessors give the listener, callback and task classes access to private state.
 */
package cn.brivovia.account.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountGlobals;
import unnamed.Constants.LoginState;
import unnamed.AccountHistoryDao;
import unnamed.AccountHistoryManager;
import unnamed.AccountListCallback;
import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.AccountTicket;
import unnamed.ToastAndAssetUtil;
import unnamed.Constants;
import unnamed.loginHistoryAdapter;
import unnamed.MessageBoxDialog;
import unnamed.PhoneValidator;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.SwitchConfig;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.TicketBackHandler;
import unnamed.TicketCheckEmptyInputTask;
import unnamed.TicketEnterKeyListener;
import unnamed.TicketCaptchaEnterKeyListener;
import unnamed.TicketLoginCallback;
import unnamed.UiHelper;
import unnamed.UserSession;
import unnamed.AccountUserInfo;

@SuppressLint({"UseSparseArrays"})
public class AccountTicketLoginFragment extends BaseAccountFragment
  implements View.OnClickListener
{
  private ListView historyList;
  // Stays 0 until the history list has been shrunk once. It returns to 0 only when a new
  // contentView is inflated, so the list is shrunk once per layout.
  private int listHeight;
  private EditText captchaEditText;
  private SubToolBar toolBar;
  private ImageView arrowButton = null;
  // Static, so the open state is shared by all instances and outlives any one page.
  private static boolean dropdownOpen = false;
  private String selectedPhone = "";
  private EditText phoneEditText = null;
  private loginHistoryAdapter historyAdapter = null;
  private ArrayList<AccountTicket> historyItems = null;
  private LinearLayout captchaLayout;
  private MessageBoxDialog deleteConfirmDialog;
  private static final int[] mapKeys = { 0, 1 };

  public static MessageBoxDialog setDeleteConfirmDialog(AccountTicketLoginFragment fragment, MessageBoxDialog dialog)
  {
    fragment.deleteConfirmDialog = dialog;
    return dialog;
  }

  public static void doSubmitLogin(AccountTicketLoginFragment fragment)
  {
    fragment.submitLogin();
  }

  // Deletes the stored account at the given position and refreshes the history list.
  public static void removeHistoryItem(AccountTicketLoginFragment fragment, ArrayList list, int index, List items)
  {
    // Reads the account text from key 1 of the row map at this index.
    String account = ((HashMap)list.get(index)).get(1).toString();
    AccountHistoryDao dao = AccountHistoryManager.getAccountHistoryDao();
    AccountTicket ticket = new AccountTicket();
    ticket.account = account;
    // The lists change only when the DAO reports at least one deleted row. The row list and the
    // ticket list drop the same index, which keeps them aligned.
    if (dao.deleteAccount(ticket) > 0) {
      list.remove(index);
      String removedAccount = ((AccountTicket)items.remove(index)).account;
      // The adapter is pointed at the shortened list and refreshed.
      fragment.historyAdapter.items = list;
      fragment.historyAdapter.notifyDataSetChanged();
      if (list.size() > 0) {
        list.size();
      }
      AccountGlobals.lastError.equals(removedAccount);
    }
  }

  public static boolean isDropdownOpen()
  {
    return dropdownOpen;
  }

  public static boolean setDropdownOpen(boolean open)
  {
    dropdownOpen = open;
    return open;
  }

  public static EditText getPhoneEditText(AccountTicketLoginFragment fragment)
  {
    return fragment.phoneEditText;
  }

  public static LinearLayout getCaptchaLayout(AccountTicketLoginFragment fragment)
  {
    return fragment.captchaLayout;
  }

  public static MessageBoxDialog getDeleteConfirmDialog(AccountTicketLoginFragment fragment)
  {
    return fragment.deleteConfirmDialog;
  }

  public static BrivoViaClientApplication getApp(AccountTicketLoginFragment fragment)
  {
    return fragment.app;
  }

  public static ListView getHistoryList(AccountTicketLoginFragment fragment)
  {
    return fragment.historyList;
  }

  public static ArrayList clearHistoryItems(AccountTicketLoginFragment fragment)
  {
    // With historyItems null, the next dropdown opening queries the DAO again.
    fragment.historyItems = null;
    return null;
  }

  public static BrivoViaClientApplication getApplication(AccountTicketLoginFragment fragment)
  {
    return fragment.app;
  }

  public static ImageView getArrowButton(AccountTicketLoginFragment fragment)
  {
    return fragment.arrowButton;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = this.contentView;
    if (view == null)
    {
      this.contentView = inflater.inflate(R.layout.account_ticket_login_page, container, false);

      this.listHeight = 0;
    }
    StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "dl");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    this.toolBar = ((SubToolBar)findViewSafe(R.id.header_bar));
    this.toolBar.setTitle("手机号登录");
    this.toolBar.listener = new TicketBackHandler(this);

    findViewSafe(R.id.account_ticketlogin_msg_textview).setVisibility(View.GONE);

    findViewSafe(R.id.account_ticketlogin_login_button).setOnClickListener(this);
    findViewSafe(R.id.account_ticket_login_linearlayout).setOnClickListener(this);

    this.arrowButton = ((ImageView)findViewSafe(R.id.account_ticketlogin_historylist_imageView));
    this.arrowButton.setOnClickListener(this);
    this.arrowButton.setVisibility(View.GONE);
    this.phoneEditText = ((EditText)findViewSafe(R.id.account_ticketlogin_phonenum_edittext));

    this.historyList = ((ListView)findViewSafe(R.id.account_ticket_login_history_listview));

    this.historyItems = AccountHistoryManager.getAccountHistoryDao().queryAccounts(null, "");

    if ((this.historyItems != null) && (this.historyItems.size() > 0)) {
      // The first stored account becomes the prefilled number and the selected entry.
      this.selectedPhone = this.historyItems.get(0).account;
      this.phoneEditText.setText(this.selectedPhone);

      // One account shows no arrow. Two accounts show the arrow and shrink the list once. Three or
      // more show the arrow and keep the layout height.
      if (this.historyItems.size() == 1)
      {
      }
      else if (this.historyItems.size() == 2)
      {
        this.arrowButton.setVisibility(View.VISIBLE);

        if (this.listHeight == 0) {
          ViewGroup.LayoutParams params = this.historyList.getLayoutParams();

          // Multiplying before dividing keeps integer precision: 300 becomes 200, and 50 becomes
          // 33 instead of the 32 that 2*(50/3) would give.
          params.height = (2 * params.height / 3);
          this.historyList.setLayoutParams(params);

          this.listHeight = params.height;
        }
      } else {
        this.arrowButton.setVisibility(View.VISIBLE);
      }

    }

    this.phoneEditText.setOnKeyListener(new TicketEnterKeyListener(this));

    this.captchaLayout = ((LinearLayout)findViewSafe(R.id.account_section_captcha_linearlayout));
    this.captchaLayout.setVisibility(View.GONE);

    this.captchaEditText = ((EditText)findViewSafe(R.id.account_captcha_edittext));
    this.captchaEditText.setOnKeyListener(new TicketCaptchaEnterKeyListener(this));

    AccountBottomLayout layout = (AccountBottomLayout)findViewSafe(R.id.account_bottom_layout);

    layout.setLoginMode(1, 2, false);

    ThreadPools.postToMain(new TicketCheckEmptyInputTask(this));
  }

  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.account_ticketlogin_historylist_imageView:
      // If the flag and the list visibility disagree, neither branch runs. The flip below then
      // brings the flag back in line with what is on screen.
      if ((dropdownOpen) && (this.historyList.getVisibility() == View.VISIBLE))
      {
        updateArrowIcon(ArrowState.COLLAPSED);
        this.historyList.setVisibility(View.GONE);
      }
      else if ((!dropdownOpen) && (this.historyList.getVisibility() == View.GONE))
      {
        updateArrowIcon(ArrowState.EXPANDED);

        this.historyList.setVisibility(View.VISIBLE);

        // The current field text marks which row gets key 3 set to true.
        this.selectedPhone = this.phoneEditText.getText().toString();

        ArrayList historyListContent = new ArrayList();
        List items = new ArrayList();
        AccountTicket item;
        String userAccount;
        if ((this.historyItems == null) || (this.historyItems.size() == 0))
          this.historyItems = AccountHistoryManager.getAccountHistoryDao().queryAccounts(null, "");
        for (Iterator iterator = this.historyItems.iterator(); iterator.hasNext(); ) {
          HashMap historyItem = new HashMap();

          item = (AccountTicket)iterator.next();

          userAccount = item.account;
          // Skips blank accounts and accounts containing "#". Only kept tickets go into items, in
          // row order, so an index means the same entry in both lists, as removeHistoryItem
          // requires.
          if ((!StringUtil.isNotBlank(userAccount)) || (userAccount.contains("#"))) continue;
          items.add(item);

          historyItem.put(Integer.valueOf(1), item.account);
          historyItem.put(Integer.valueOf(2), item.remark);

          if ((this.selectedPhone != null) && (this.selectedPhone.equals(userAccount)))
            historyItem.put(Integer.valueOf(3), Boolean.valueOf(true));
          else {
            historyItem.put(Integer.valueOf(3), Boolean.valueOf(false));
          }
          historyListContent.add(historyItem);
        }
        // A new adapter is built on every opening, together with a callback holding both parallel
        // lists.
        this.historyAdapter = new loginHistoryAdapter(getActivity(), mapKeys, historyListContent, new AccountListCallback(this, historyListContent, items));

        this.historyList.setAdapter(this.historyAdapter);
      }
      dropdownOpen = dropdownOpen ? false : true;
      break;
    case R.id.account_ticket_login_linearlayout:
      // A tap on the page layout closes an open dropdown.
      if (dropdownOpen)
      {
        updateArrowIcon(ArrowState.COLLAPSED);
        this.historyList.setVisibility(View.GONE);
        dropdownOpen = false;
      }
      break;
    case R.id.account_ticketlogin_login_button:
      submitLogin();
    }
  }

  private void submitLogin()
  {
    // The sign-in event is recorded only when the captcha row is hidden and there is no valid
    // session.
    if (!this.captchaLayout.isShown()) {
      AccountManager.getInstance();
      if (!UserSession.isSessionValid()) {
        StatManager.getInstance().recordEvent("btn_signin", "all_all");
      }
    }

    // Trimmed so that surrounding spaces neither fail validation nor miss the ticket lookup.
    String phone = this.phoneEditText.getText().toString().trim();

    if (StringUtil.isBlank(phone))
    {
      ToastAndAssetUtil.showToast("请输入账号", ToastAndAssetUtil.ToastType.sigh);
      return;
    }

    boolean isvalid = PhoneValidator.isValidPhone(phone);

    if (!isvalid)
    {
      ToastAndAssetUtil.showToast("手机号码不正确", ToastAndAssetUtil.ToastType.sigh);
      return;
    }

    // A non-blank stored ticket for this phone selects ticket login. Otherwise the SMS path is
    // taken.
    String ticket = AccountHistoryManager.getAccountHistoryDao().getTicket(phone);
    if (StringUtil.isNotBlank(ticket)) {
      String ac = "";
      if (this.captchaEditText != null)
        ac = this.captchaEditText.getText().toString();
      if ((this.captchaLayout.isShown()) && (StringUtil.isBlank(ac))) {
        String msg = "请输入图形验证码！";
        ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
        return;
      }

      AccountUserInfo ui = new AccountUserInfo();
      ui.phone = phone;
      ui.loginType = 3;
      ui.isBound = true;
      // Ticket login puts the stored ticket in token and sends no SMS code. The captcha text goes
      // in nickname, as on the SMS register page.
      ui.token = ticket;
      ui.needsCaptcha = true;
      ui.nickname = ac;
      ui.errorCode = 0;
      ui.isVerified = false;
      ui.loginSource = 1;

      String title = "正在轻松登录...";
      Activity activity = getActivity();
      SpinningDialog pd = UiHelper.createLoadingDialog(activity, title);

      TaskLauncher.runLoginRequest(ui, new TicketLoginCallback(this, pd));
    } else {
      // When the "disableSmsCode" switch is on, numbers without a ticket stop here with a toast.
      boolean disableSms = SwitchConfig.isEnabled("disableSmsCode");

      if (disableSms) {
        String msg = getActivity().getString(R.string.account_sms_disable_toast);

        ToastAndAssetUtil.showToast(msg, ToastAndAssetUtil.ToastType.sigh);
        return;
      }
      FragmentArgs args = new FragmentArgs();
      // arg1 0 makes AccountSMSCodeSendFragment fill the field with data and send the code
      // immediately.
      args.arg1 = 0;
      args.data = phone;
      Bundle bd = new Bundle();
      bd.putParcelable("fragment_args", args);
      startFragment(AccountSMSCodeSendFragment.class, bd);
    }
  }

  public void onBackPressed() {
    AccountState.getInstance().getAccountInfo();
    // Without a valid session, the login state is set to UNLOGINED before the activity finishes.
    if (!UserSession.isSessionValid()) {
      AccountManager.getInstance();
      AccountManager.setLoginState(LoginState.UNLOGINED, -1, false);
    }
    getEnvironment().getCurrentActivity().finish(); }

  // 1 shows the up arrow and 2 the down arrow. Any other value leaves the icon unchanged.
  private void updateArrowIcon(int state) {
    if (state == 1) {
      Drawable icon = this.app.getResources().getDrawable(R.drawable.account_img_arrow_up);

      this.arrowButton.setImageDrawable(icon);
    }
    else if (state == 2) {
      Drawable icon = this.app.getResources().getDrawable(R.drawable.account_img_arrow_down);

      this.arrowButton.setImageDrawable(icon);
    }
  }

  // The int codes for updateArrowIcon: EXPANDED selects the up arrow and COLLAPSED the down arrow.
  static final class ArrowState
  {
    public static final int EXPANDED = 1;
    public static final int COLLAPSED = 2;
    private static final int[] VALUES = { EXPANDED, COLLAPSED };
  }
}
