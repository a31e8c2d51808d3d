/*
 * Runs the phone-number login dialog. It signs in with a ticket saved for that number, or opens
 * the SMS-code page when the number has no ticket. On creation the phone field is filled from
 * AccountGlobals.lastError or from the first saved history account. An arrow lets the user show or
 * hide a list of saved accounts, which is built from the history DAO when it opens. The static
 * accessors and the static flag let outside listener, task and handler classes read this page's
 * private views and state. Those classes receive the page instance from this code.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.AccountManager;
import unnamed.UserSession;
import unnamed.StatManager;
import unnamed.ThreadPools;
import unnamed.MessageBoxDialog;
import unnamed.SpinningDialog;
import unnamed.Constants;
import unnamed.PhoneValidator;
import unnamed.TaskLauncher;
import unnamed.UiHelper;
import unnamed.LoginFacade;
import unnamed.LoginInfo;
import unnamed.SwitchConfig;
import unnamed.ToastAndAssetUtil;
import unnamed.AccountHistoryManager;
import unnamed.AccountHistoryDao;
import unnamed.AccountTicket;
import unnamed.StringUtil;
import unnamed.AccountGlobals;
import unnamed.AccountUserInfo;
import unnamed.TicketLoginEnterKeyListener;
import unnamed.TicketLoginKeyListener;
import unnamed.TicketLoginPasswordKeyListener;
import unnamed.TicketLoginFocusTask;
import unnamed.TicketLoginResponseHandler;
import unnamed.TicketAccountItemListener;
import unnamed.TicketLoginModeSwitcher;
import unnamed.loginHistoryAdapter;

/**
 * Handles its own clicks for the close button, the login button, the background layout and the
 * history arrow, and then sends them to the superclass first.
 */
public class AccountTicketLoginDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {
   
    /**
     * 历史账号栏是否打开。
     * 保存全局的展开、收起的状态
     */
    private static boolean historyListShown = false;
    /**
     * Its up or down drawable is set by updateArrowIcon, and onViewCreated decides whether it is
     * visible.
     */
    private ImageView historyArrowImage = null;
    private ListView historyListView = null;

    
    private EditText phoneEditText = null;
 
    /**
     * Stays nonzero once the two-account shrink has run. It is reset to 0 only when a fresh view
     * is inflated, so a reused view is not shrunk again.
     */
    private int historyListHeight = 0;
    
    private loginHistoryAdapter historyAdapter = null;
    /**
     * Cached DAO result whose first entry is the prefill. clearHistoryAccounts nulls it so the
     * next expand queries again.
     */
    private ArrayList<AccountTicket> historyAccounts = null;
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView outlives each onCreateView call. It is inflated once, and later calls put
        // back the layout params taken at that first inflation.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.account_ticket_login_dialog_page, container, false);
            cachedLayoutParams = contentView.getLayoutParams();
            historyListHeight = 0;
        } else {
            if (cachedLayoutParams != null) {
                contentView.setLayoutParams(cachedLayoutParams);
            }
        }
        // Logs a stat event each time the view is created, including when a cached view is reused.
        StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "dl");
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // While a login is pending, the title shows its display name and the info line shows its
        // avatarUrl text.
        if (LoginFacade.getLoginInProgress()) {
            LoginInfo info = LoginFacade.getPendingLogin();
            if (info != null) {
                ((TextView) findViewSafe(R.id.account_dialog_title)).setText(info.getDisplayName());
                ((TextView) findViewSafe(R.id.account_login_info)).setText(info.avatarUrl);
            }
        }
        findViewSafe(R.id.account_dialog_close).setOnClickListener(this);
        findViewSafe(R.id.account_ticketlogin_login_button).setOnClickListener(this);
        findViewSafe(R.id.account_ticket_login_linearlayout).setOnClickListener(this);
        historyArrowImage = (ImageView)findViewSafe(R.id.account_ticketlogin_historylist_imageView);
        historyArrowImage.setOnClickListener(this);
        // Hidden by default; the history branch below shows it only when there are two or more
        // saved accounts.
        historyArrowImage.setVisibility(View.GONE);
        
        phoneEditText = (EditText)findViewSafe(R.id.account_ticketlogin_phonenum_edittext);
        
        historyListView = (ListView)findViewSafe(R.id.account_ticket_login_history_listview);
        
        // Text left in AccountGlobals.lastError takes priority over the saved history for prefilling
        // the phone field. It is cleared after use so it fills the field only once.
        if (StringUtil.isNotBlank(AccountGlobals.lastError)) {
            phoneEditText.setText(AccountGlobals.lastError);
            AccountGlobals.lastError = "";
        } else {
            // Runs only when lastError was blank, and also sets lastPhoneNumber to the prefilled
            // number.
            historyAccounts = AccountHistoryManager.getAccountHistoryDao().queryAccounts(null, "");
            if ((historyAccounts != null) && (historyAccounts.size() > 0)) {
                lastPhoneNumber = historyAccounts.get(0).account;
                phoneEditText.setText(lastPhoneNumber);
                // 显示历史账号的提示图标
                if (historyAccounts.size() == 1) {
                    // 不显示任何东西
                } else if (historyAccounts.size() == 2) {
                    // 只有两个历史账号时，把列表高度调整为原来的三分之二
                    historyArrowImage.setVisibility(View.VISIBLE);
                    // The shrink runs once per inflated view. For example, a list 300 px high
                    // becomes 300*2/3 = 200; integer division truncates, so 301 also gives 200.
                    if (historyListHeight == 0) {
                        ViewGroup.LayoutParams params = historyListView.getLayoutParams();
                        params.height = params.height * 2 / 3;
                        historyListView.setLayoutParams(params);
                        historyListHeight = params.height;
                    }
                } else {
                    historyArrowImage.setVisibility(View.VISIBLE);
                }
            }
        }
        
        phoneEditText.setOnKeyListener(new TicketLoginEnterKeyListener(this));
        
        captchaLayout = (LinearLayout)findViewSafe(R.id.account_section_captcha_linearlayout);
        // submitLogin checks captchaLayout.isShown() to decide whether captcha text is required,
        // and onClick checks it to decide whether to log the sign-in stat.
        captchaLayout.setVisibility(View.GONE);
        
        captchaEditText = (EditText)findViewSafe(R.id.account_captcha_edittext);
        captchaEditText.setOnKeyListener(new TicketLoginKeyListener(this));
        captchaEditText.setOnKeyListener(new TicketLoginPasswordKeyListener(this));
        AccountBottomLayout bottomLayout = (AccountBottomLayout) findViewSafe(R.id.account_bottom_layout);
        bottomLayout.setLoginMode(1, 2, true);
        // Focus is set later through a task posted with ThreadPools.postToMain, not here.
        ThreadPools.postToMain(new TicketLoginFocusTask(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_dialog_close:
                // 如果用户登录了则不需要处理，返回就行了。
                AccountState.getInstance().getAccountInfo();
                // When the dialog closes without a valid session, the login state is set to
                // UNLOGINED with -1 and false.
                if (!UserSession.isSessionValid()) {
                    AccountManager.getInstance();
                    AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);
                }
                break;
            case R.id.account_ticket_login_linearlayout: {
                // 1. 点击任意位置，收起历史账号的列表
                if (historyListShown) {
                    updateArrowIcon(HistoryListState.COLLAPSED);
                    historyListView.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.account_ticketlogin_historylist_imageView: {
                // A tap acts only when the flag and the list's real visibility agree; the flag is
                // flipped after the branch in either case.
                if (historyListShown && historyListView.getVisibility() == View.VISIBLE) {
                    // 切换图标为下箭头并收起历史列表
                    updateArrowIcon(HistoryListState.COLLAPSED);
                    historyListView.setVisibility(View.GONE);
                } else if (!historyListShown && historyListView.getVisibility() == View.GONE) {
                    // 切换图标为上箭头
                    updateArrowIcon(HistoryListState.EXPANDED);
                    // 展开历史列表
                    historyListView.setVisibility(View.VISIBLE);
                    // 获取用户输入的账号，如果有变化就不再选中任何一个历史账号的项
                    lastPhoneNumber = phoneEditText.getText().toString();
                    // Row maps use integer keys: 1 is the account, 2 the remark, 3 whether it
                    // equals the field text. accounts keeps the matching tickets at the same
                    // indexes, and removeHistoryItem depends on that.
                    ArrayList<HashMap<Integer, Object>> accountInfos = new ArrayList<HashMap<Integer, Object>>();
                    List<AccountTicket> accounts = new ArrayList<AccountTicket>();
                    // Loads from the DAO again if the cache was cleared or came back empty.
                    if (historyAccounts == null || historyAccounts.size() == 0) {
                        historyAccounts = AccountHistoryManager.getAccountHistoryDao().queryAccounts(null, "");
                    }
                    // 提取历史账号列表
                    for (AccountTicket ticket : historyAccounts) {
                        HashMap<Integer, Object> tempMap = new HashMap<Integer, Object>();
                        String name = ticket.account;
                        // Blank names and names containing '#' are skipped, so both lists can be
                        // shorter than historyAccounts but stay aligned.
                        if (StringUtil.isNotBlank(name) && !name.contains("#")) {
                            accounts.add(ticket);
                            tempMap.put(1, ticket.account);
                            tempMap.put(2, ticket.remark);
                            if (lastPhoneNumber != null && lastPhoneNumber.equals(name)) {
                                tempMap.put(3, true);
                            } else {
                                tempMap.put(3, false);
                            }
                            accountInfos.add(tempMap);
                        }
                    }
                    historyAdapter = new loginHistoryAdapter(getActivity(), viewTypes, accountInfos,
                            new TicketAccountItemListener(this, accountInfos, accounts));
                    historyListView.setAdapter(historyAdapter);
                }
                historyListShown = !historyListShown;
                break;
            }
            case R.id.account_ticketlogin_login_button:
                // 点击登录按钮的时候记录一次新用户和老用户
                if (!captchaLayout.isShown()) {
                    AccountManager.getInstance();
                    if (!UserSession.isSessionValid()) {
                        StatManager.getInstance().recordEvent("btn_signin", "all_all");
                    }
                }
                submitLogin();
                break;
        }

    }

    /**
     * 提交登录内容到服务器
     */
    private void submitLogin() {
        // 检查用户账号的有效性
        String accountName = phoneEditText.getText().toString().trim();
        // Checks run in order: empty input, then phone format, then the saved-ticket lookup; the
        // first failure shows a toast and stops.
        if (StringUtil.isBlank(accountName)) {
            ToastAndAssetUtil.showToast("请输入账号", ToastAndAssetUtil.ToastType.sigh);
            return;
        }
        if (!PhoneValidator.isValidPhone(accountName)) {
            ToastAndAssetUtil.showToast("手机号码不正确", ToastAndAssetUtil.ToastType.sigh);
            return;
        }
        // 查询该账号保存的登录票据
        String ticket = AccountHistoryManager.getAccountHistoryDao().getTicket(accountName);
        // A saved ticket leads to ticket login; no ticket leads to the SMS-code flow.
        if (StringUtil.isNotBlank(ticket)) {
            String captchaText = "";
            if (captchaEditText != null) {
                captchaText = captchaEditText.getText().toString();
            }
            // Captcha text is required only while the captcha section is visible; otherwise an
            // empty string is sent.
            if (captchaLayout.isShown() && StringUtil.isBlank(captchaText)) {
                ToastAndAssetUtil.showToast("请输入图形验证码！", ToastAndAssetUtil.ToastType.sigh);
                return;
            }
            AccountUserInfo user;
            user = new AccountUserInfo();
            user.phone = accountName;
            user.loginType = 3;
            user.isBound = true;
            // The saved ticket goes in userId and the captcha text goes in nickname on this
            // request object.
            user.userId = ticket;
            user.needsCaptcha = true;
            user.nickname = captchaText;
            user.errorCode = 0;
            user.isVerified = false;
            user.loginSource = 1;
            
            // The loading dialog is handed to TicketLoginResponseHandler with the page.
            SpinningDialog loadingDialog = UiHelper.createLoadingDialog( getActivity(),
                    "正在轻松登录...");
            
            // 向服务器验证用户
            TaskLauncher.runLoginRequest(user, new TicketLoginResponseHandler(this, loadingDialog));
        } else {
            // When the disableSmsCode switch is on, a toast is shown and no page is opened.
            if (SwitchConfig.isEnabled("disableSmsCode")) {
                ToastAndAssetUtil.showToast(getActivity().getString(R.string.account_sms_disable_toast), ToastAndAssetUtil.ToastType.sigh);
            } else {
                FragmentArgs args = new FragmentArgs();
                // The phone number goes to the SMS page as data in FragmentArgs under the
                // "fragment_args" key.
                args.arg1 = 0;
                args.data = accountName;
                Bundle bundle = new Bundle();
                bundle.putParcelable("fragment_args", args);
                // 进入输入短信验证码的页面
                FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle,
                        false, 2);
            }
        }
    }

/**
 * The flag is static, so every instance shares it and it lasts while the class stays loaded; a
 * reopened dialog starts from the last state.
 */
public static boolean isHistoryListShown() {
    return historyListShown;
}

/**
 * Returns the value that was passed in.
 */
public static boolean setHistoryListShown(boolean historyListShown) {
    AccountTicketLoginDialogPage.historyListShown = historyListShown;
    return historyListShown;
}

/**
 * Passed to loginHistoryAdapter as its view types.
 */
private static final int[] viewTypes = new int[] {0, 1};

private LinearLayout captchaLayout;
private EditText captchaEditText;

/**
 * Set from the history prefill and again from the field each time the list expands.
 */
private String lastPhoneNumber = "";
/**
 * This accessor and the others below let outside helper classes reach private fields of a page
 * they were given.
 */
public static EditText getPhoneEditText(AccountTicketLoginDialogPage page) {
    return page.phoneEditText;
}

public static LinearLayout getCaptchaLayout(AccountTicketLoginDialogPage page) {
    return page.captchaLayout;
}

public static EditText getCaptchaEditText(AccountTicketLoginDialogPage page) {
    return page.captchaEditText;
}

private MessageBoxDialog ticketHelper;

/**
 * Stores the dialog on the page and returns the same reference.
 */
public static MessageBoxDialog setTicketHelper(AccountTicketLoginDialogPage page, MessageBoxDialog ticketHelper) {
    page.ticketHelper = ticketHelper;
    return ticketHelper;
}

/**
 * Lets helpers such as key listeners run the same checks and submission as the login button.
 */
public static void triggerLogin(AccountTicketLoginDialogPage page) {
    page.submitLogin();
}

/**
 * 从数据库删除指定的历史账号，成功后从列表中移除并刷新列表。
 */
public static void removeHistoryItem(AccountTicketLoginDialogPage page, ArrayList accountInfos, int index,
        List accounts) {
    // 从数据库里面删除，失败的话则不执行删除
    String temp = ((HashMap) accountInfos.get(index)).get(1).toString();
    AccountHistoryDao dao = AccountHistoryManager.getAccountHistoryDao();
    AccountTicket account = new AccountTicket();
    account.account = temp;
    boolean deleteResult = dao.deleteAccount(account) > 0;
    // A delete count of zero leaves both lists and the adapter as they were.
    if (deleteResult) {
        // Removes the same index from both lists to keep them aligned; for example, rows [A,B,C]
        // with index 1 become [A,C] in both.
        accountInfos.remove(index);
        AccountTicket realAccount = (AccountTicket) accounts.remove(index);
        temp = realAccount.account;
        // The adapter's items are pointed at the changed list and then refreshed.
        page.historyAdapter.items = accountInfos;
        // 刷新列表
        page.historyAdapter.notifyDataSetChanged();
        if (accountInfos.size() > 0) {
            accountInfos.size();
        }
        AccountGlobals.lastError.equals(temp);
    }
}


// 历史列表的展开、收起状态
static final class HistoryListState {
    public static final int EXPANDED = 1;
    public static final int COLLAPSED = 2;

    protected HistoryListState() {
    }

    private final static int[] VALUES = {EXPANDED, COLLAPSED};
}

/**
 * 根据历史列表的状态设置箭头图标，展开时箭头向上，收起时箭头向下
 * 
 * @param stateType
 *            : 当前的历史列表状态，{@link HistoryListState#EXPANDED}表示展开，{@link HistoryListState#COLLAPSED}
 *            表示收起
 */
private void updateArrowIcon(int stateType) {
    // Values other than EXPANDED and COLLAPSED leave the icon as it is.
    if (stateType == HistoryListState.EXPANDED) {
        historyArrowImage.setImageDrawable(app.getResources().getDrawable(R.drawable.account_img_arrow_up));
    } else if (stateType == HistoryListState.COLLAPSED) {
        historyArrowImage.setImageDrawable(app.getResources().getDrawable(R.drawable.account_img_arrow_down));
    }
}

/**
 * Posts a TicketLoginModeSwitcher carrying the captchaRequired flag, rather than changing the
 * views in the caller's context.
 */
public static void scheduleUiUpdate(AccountTicketLoginDialogPage accountTicketLoginDialogPage, boolean captchaRequired) {
    ThreadPools.postToMain(new TicketLoginModeSwitcher(accountTicketLoginDialogPage,  captchaRequired));
}

public static MessageBoxDialog getTicketHelper(AccountTicketLoginDialogPage page) {
    return page.ticketHelper;
}

/**
 * getFrameworkApplication, getHostApplication and getContextApplication all return the same app
 * field.
 */
public static BrivoViaClientApplication getFrameworkApplication(AccountTicketLoginDialogPage page) {
    return page.app;
}

public static ListView getHistoryListView(AccountTicketLoginDialogPage page) {
    return page.historyListView;
}

/**
 * 清空历史账号记录缓存
 */
public static ArrayList clearHistoryAccounts(AccountTicketLoginDialogPage page) {
    // The next expand sees null and queries the DAO again; the method always returns null.
    page.historyAccounts = null;
    return null;
}

public static BrivoViaClientApplication getHostApplication(AccountTicketLoginDialogPage page) {
    return page.app;
}

public static ImageView getHistoryArrowImage(AccountTicketLoginDialogPage page) {
    return page.historyArrowImage;
}

public static BrivoViaClientApplication getContextApplication(AccountTicketLoginDialogPage page) {
    return page.app;
}
}
