/*
 * Floating login screen. setupLayout builds the form, prefills the account and password, and
 * attaches watchers and key listeners. doLogin validates the fields and starts the request with
 * LoginResultHandler, which reports back through setPassword, switchCaptchaMode and
 * delayFocusAccount. The useCachedPassword flag decides whether the saved history password or the
 * typed one is sent; setPassword, doLogin, the result handler and the popup listeners all read or
 * change it. The history arrow rebuilds a list of saved accounts whose rows can be deleted through
 * removeHistoryAccount.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.pages.view.ContextMenuDetectEditText;
import cn.brivovia.floating.model.FloatLoginOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 浮动窗口登录界面
 */
public class LoginWindow extends BaseWindowFragment implements
        View.OnClickListener {
    /**
     * 历史登录界面
     */
    ListView historyList = null;
    loginHistoryAdapter historyAdapter = null;

    /**
     * 是否使用选择的历史帐号
     */
    boolean useCachedPassword = true;
    /**
     * 是否显示登录历史界面
     */
    boolean historyShown = false;
    /**
     * 控件：输入账号
     */
    ContextMenuDetectEditText accountInput;
    /**
     * 打开历史列表时输入框中的账号
     */
    private String lastAccount = "";
    private TextView playNumText;//在玩人数显示
    private LinearLayout playNumLayout;//在玩人数的父布局

    /**
     * 密码 watcher
     */
    private TextWatcher passwordWatcher;
    /**
     * 账号 watcher
     */
    private TextWatcher accountWatcher;

    /**
     * 控件：输入密码
     */
    ContextMenuDetectEditText passwordInput;
    /**
     * 控件：验证码输入
     */
    EditText captchaInput;
    /**
     * 控件：验证码区域
     */
    View captchaLayout;

    /**
     * 上下文对象
     */
    Context context;

    /**
     * 界面根布局
     */
    ViewGroup rootView;

    /**
     * 历史列表项类型
     */
    private static final int[] historyTypes = new int[]{0, 1};

    MessageBoxDialog loginHelper;

    /**
     * 登录配置
     */
    FloatLoginOptions loginOptions;
    private boolean largeWindow = true;

    /**
     * 窗口内部的账号
     */
    private String account = "";
    /**
     * 窗口内部的密码
     */
    private String cachedPassword = "";
    /**
     * 输入的明文密码
     */
    String password = "";

    /**
     * 删除历史帐号，删除成功时刷新列表
     */
    static void removeHistoryAccount(LoginWindow loginWindow, ArrayList historyValues, int position, List accounts) {
        // Key 1 of each row map holds the account name. position indexes both historyValues and
        // accounts, which onClick builds in step, so row n matches account n.
        String accountValue = ((HashMap) historyValues.get(position)).get(1).toString();
        UcidHistoryDao historyDao = AccountHistoryManager.getUcidHistoryDao();
        UcAccount accountInfo = new UcAccount();
        accountInfo.account = accountValue;
        // The rows are removed only when the history DAO marks at least one record or the second
        // DAO removes the username; otherwise both lists stay unchanged.
        int deletedCount = historyDao.markDeleted(accountInfo);
        if (AccountHistoryManager.getUcidDbDao().removeByUsername(accountValue) || deletedCount > 0) {
            historyValues.remove(position);
            // Removing the same position from both lists keeps them aligned for the next deletion.
            String removedAccount = ((UcAccount) accounts.remove(position)).account;
            loginWindow.historyAdapter.items = historyValues;
            loginWindow.historyAdapter.notifyDataSetChanged();
            if (historyValues.size() > 0) {
                historyValues.size();
            }
            AccountGlobals.lastError.equals(removedAccount);
        }
    }
    
    @Override
    public final void setupLayout(FrameLayout parent) {
        // Runs inside the base createContentView, so this is the same context the base class
        // keeps.
        context = this.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // With attachToRoot true, inflate returns parent, so rootView is the FrameLayout passed
        // in.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_float_login, parent, true);

        // lastAccount starts from the device token. It is replaced by the field text each time the
        // history list opens.
        lastAccount = AccountGlobals.deviceToken;

        View backBtn = rootView.findViewById(R.id.btn_back);
        // Both header buttons start hidden. onEnter shows the back button for logins not opened
        // from the menu.
        backBtn.setVisibility(View.INVISIBLE);

        View closeBtn = rootView.findViewById(R.id.btn_right);
        closeBtn.setVisibility(View.INVISIBLE);

        rootView.findViewById(R.id.content_layout).getBackground().setAlpha(0xff);

        //--------- login history layout ----------------------
        historyList = (ListView) rootView
                .findViewById(R.id.account_ucidlogin_history_listview);


        //--------- account edit text ----------------------
        accountInput = (ContextMenuDetectEditText) rootView
                .findViewById(R.id.account_ucidlogin_account_edittext);


        //--------- password edit text ----------------------
        passwordInput = (ContextMenuDetectEditText) rootView
                .findViewById(R.id.account_ucidlogin_passowrd_edittext);

        //---------- 验证码 ----
        captchaLayout = rootView
                .findViewById(R.id.account_ucidlogin_captcha_linearlayout);
        // The captcha area starts hidden. switchCaptchaMode shows it after a captcha result code.
        captchaLayout.setVisibility(View.GONE);
        captchaInput = (EditText) rootView
                .findViewById(R.id.account_captcha_edittext);

        rootView.findViewById(R.id.account_ucidlogin_login_history_imageView).setOnClickListener(this);
        rootView.findViewById(R.id.account_ucidlogin_login_button).setOnClickListener(this);

        rootView.findViewById(R.id.account_ucidlogin_login_history_imageView).setOnClickListener(this);
        rootView.findViewById(R.id.account_ucidlogin_login_button).setOnClickListener(this);
        rootView.findViewById(R.id.launch_nine_game).setOnClickListener(this);
        //捕获连续删除事件的处理方式
        if (this.accountWatcher != null) {
            this.accountInput.removeTextChangedListener(this.accountWatcher);
        }
        if (this.passwordWatcher != null) {
        	this.passwordInput.removeAllTextWatchers();
        }
        this.passwordWatcher = new LoginWindowPasswordWatcher(this);
        this.accountWatcher = new PasswordTextWatcher(this);
        this.accountInput.addTextChangedListener(this.accountWatcher);
        this.passwordInput.addTextChangedListener(this.passwordWatcher);

        // This query result decides both the prefilled account and whether the history arrow is
        // shown.
        ArrayList<UcAccount> allAccounts = AccountHistoryManager.getUcidHistoryDao().queryList(null, "");
        LoginInfo pendingLogin = LoginFacade.getPendingLogin();
        //检查是否有待登录的帐号
        if (pendingLogin != null && !StringUtil.isEmpty(pendingLogin.suffix)) {
            String pendingUCID = pendingLogin.suffix;// 待登陆的账号
            this.setAccount(pendingUCID);
            this.useCachedPassword = false;
        } else {
            if (StringUtil.isNotBlank(AccountGlobals.lastError)) {
                this.setAccount(AccountGlobals.lastError);
                this.useCachedPassword = false;
                this.setPassword("");
            } else if (allAccounts.size() > 0) {

                UcAccount ai = allAccounts.get(0);
                if (ai != null) {
                    // The flag is set before setPassword. A saved plainPassword therefore lands in
                    // cachedPassword and is sent as stored, while an empty one leaves the user to
                    // type a password.
                    this.useCachedPassword = !TextUtils.isEmpty(ai.plainPassword);
                    this.setAccount(ai.account);
                    this.setPassword(ai.plainPassword);
                }

            } else {
                this.useCachedPassword = false;
                this.setAccount("");
                this.setPassword("");
            }

            ImageView historyImage = ((ImageView) rootView.findViewById(R.id.account_ucidlogin_login_history_imageView));
            // The arrow shows only with two or more accounts. With exactly two, its height drops
            // to two thirds; for example, 48 px becomes 32 px.
            if (allAccounts.size() > 1) { // 帐号历史记录大于1个时
                if (allAccounts.size() == 2) {
                    ViewGroup.LayoutParams params = historyImage.getLayoutParams();
                    params.height = params.height * 2 / 3;
                    historyImage.setLayoutParams(params);
                }
                historyImage.setVisibility(View.VISIBLE);
            } else {
                historyImage.setVisibility(View.GONE);
            }

            passwordInput.setOnKeyListener(new PasswordKeyListener(this));

            accountInput.setOnEditorActionListener(new NextFieldEditorActionListener(this));

            // 密码输入完成的回车按键事件侦听
            passwordInput
                    .setOnEditorActionListener(new SubmitEditorActionListener(this));

            this.captchaInput.setOnKeyListener(new LoginWindowEnterKeyListener(this));
            this.captchaInput.setOnKeyListener(new EnterSubmitKeyListener(this));

            this.delayFocusAccount();
        }

        accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        this.playNumLayout = (LinearLayout) rootView.findViewById(R.id.play_num_ll);
        this.playNumText = (TextView) rootView.findViewById(R.id.play_num_tv);

        // A cut or paste in the account field clears the password. In the password field it
        // switches the login to typed input.
        this.accountInput.menuCallback = new AccountPopupListener(this);
        this.passwordInput.menuCallback = new PasswordPopupListener(this);
    }
    
    @Override
    public final void onEnter(FragmentWindow enteringWindow) {
    	if (this.requestBundle != null) {
    		// loginOptions may stay null; onClick then skips the stat events that read
    		// loginOptions.statCode.
    		loginOptions = this.requestBundle.getParcelable("float_login_option");
    		
    		if (loginOptions != null) {
    			View backBtn = rootView.findViewById(R.id.btn_back);
    			if (!loginOptions.fromMenu) {
    			    backBtn.setVisibility(View.VISIBLE);
    			}

    			this.largeWindow = loginOptions.isLargeWindow;
                // The base onEnter, called at the end, overwrites windowIndex again if the bundle
                // also carries param_window_index.
                this.windowIndex = loginOptions.requestCode;

                TextView titleText = (TextView)rootView.findViewById(R.id.tv_title);
                if (!TextUtils.isEmpty(loginOptions.loginTitle)) {
                    titleText.setText(loginOptions.loginTitle);
                } else {
                    titleText.setText(context.getResources().getText(R.string.login));
                }
    		}
    		

    	}
        // A null count hides the player line instead of showing it.
        String formatGroupedMinutes = TimeFormatter.formatGroupedMinutes();
        if (formatGroupedMinutes != null) {
            this.playNumText.setText(formatGroupedMinutes + "名用户正在体验");
        } else {
            this.playNumLayout.setVisibility(View.GONE);
        }
    	// Called last, so the base class copies the bundle and sizes the window after the
    	// login-specific setup.
    	super.onEnter(enteringWindow);
    }

    /**
     * 500ms后，显示输入法
     */
    final void delayFocusAccount() {
        // Each call posts a new ShowKeyboardRunnable through ThreadPools with a 500 ms delay.
        ThreadPools.postDelayed(500L, new ShowKeyboardRunnable(this));
    }

    /**
     * 设置账号
     */
    public final void setAccount(String account) {
        this.account = account;
        accountInput.setText(account);
    }

    /**
     * 设置密码
     *
     * @param password 密码
     */
    public final void setPassword(String password) {
        // The flag must be set before calling. With it on, the value goes to cachedPassword;
        // otherwise it goes to password.
        if (this.useCachedPassword) {
            this.cachedPassword = password;
        } else {
            this.password = password;
        }
        ContextMenuDetectEditText passwordInput = this.passwordInput;
        // Watchers are removed while the text is set, so this programmatic change does not go
        // through LoginWindowPasswordWatcher.
        passwordInput.removeAllTextWatchers();
        // The field never receives the real password: any non-empty value shows the same fixed
        // digit text. For that reason doLogin sends cachedPassword when the flag is on.
        if (!TextUtils.isEmpty(password)) {
            String dotedPassword = "1234567890";
            passwordInput.setText(dotedPassword);
        } else {
            passwordInput.setText("");
        }
        // Only passwordWatcher is re-added; other watchers removed above are not restored.
        passwordInput.addTextChangedListener(this.passwordWatcher);
    }

    /**
     * 执行登录
     */
    final void doLogin() {

        // 帐号
        this.account = this.accountInput.getText().toString().trim();
        // 密码
        this.password = this.passwordInput.getText().toString();

        //记录输入状态是否有效
        boolean accountStatus = true;
        boolean passwordStatus = true;

        //获取使用的密码
        String dispatchPassowrd = this.useCachedPassword ? this.cachedPassword
                : this.password;

        // 判断输入的帐号是否为空
        if (StringUtil.isBlank(this.account)) {
            ToastAndAssetUtil.showToast("请输入用户名",
                    ToastAndAssetUtil.ToastType.sigh);
            accountStatus = false;
        } else if (this.account.contains(" ")) {
            ToastAndAssetUtil.showToast("用户名不能包含空格",
                    ToastAndAssetUtil.ToastType.sigh);
            accountStatus = false;
        }

        //帐号有效时再检验密码
        if (accountStatus) {
            // With a cached password the field holds only the fixed text, so the blank and length
            // checks are skipped and cachedPassword is sent as stored.
            if (!this.useCachedPassword) {
                if (StringUtil.isBlank(dispatchPassowrd)) {
                    ToastAndAssetUtil.showToast("请输入密码",
                            ToastAndAssetUtil.ToastType.sigh);
                    passwordStatus = false;
                } else if (!UiHelper.isValidPassword(dispatchPassowrd)) {
                    ToastAndAssetUtil.showToast("密码要求6~20位之间",
                            ToastAndAssetUtil.ToastType.sigh);
                    passwordStatus = false;
                }
                if (!passwordStatus) {
                    return;
                }
            }
            String captcha = "";
            if (this.captchaInput == null) {
                captcha = "";
            } else {
                captcha = this.captchaInput.getText().toString();
            }

            // A captcha is required only while the captcha area is visible.
            if (this.captchaLayout.isShown() && StringUtil.isBlank(captcha)) {
                ToastAndAssetUtil.showToast("请输入验证码！",
                        ToastAndAssetUtil.ToastType.sigh);
                return;
            }

            // The captcha text travels in nickname, and the cached-password flag in errorCode (1
            // cached, 0 typed). LoginResultHandler reads loginSource 1 back when it sets the login
            // state.
            AccountUserInfo loginInfo = new AccountUserInfo();
            loginInfo.phone = this.account;
            loginInfo.loginType = 0;
            loginInfo.token = dispatchPassowrd;
            loginInfo.isBound = true;
            loginInfo.needsCaptcha = true;
            loginInfo.nickname = captcha;// 验证码
            loginInfo.errorCode = this.useCachedPassword ? 1 : 0;
            loginInfo.loginSource = 1;

            // 提交请求
            TaskLauncher.runLoginRequest(loginInfo, new LoginResultHandler(this));
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

        // The base handler runs first, so a back click records its stat and pops the window; the
        // switch below has no case for it.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.account_ucidlogin_login_button:
                // 点击登录按钮
                if (loginOptions != null) {
                    StatManager.getInstance().recordEvent("pg_signin", "xgj_" + loginOptions.statCode);
                }
                this.doLogin();
                break;
            case R.id.account_ucidlogin_login_history_imageView:
                // 改变历史登录帐号界面的显示
                ImageView image = (ImageView) v;
                // historyShown flips after either branch, so each click alternates between hiding
                // and rebuilding the list.
                if (this.historyShown) {
                    image.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.login_icon_arrow_down));
                    this.historyList.setVisibility(View.GONE);
                } else {
                    image.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.login_icon_arrow_up));
                    this.historyList.setVisibility(View.VISIBLE);
                    // The current field text is used to mark the matching row through key 3.
                    this.lastAccount = this.accountInput.getText().toString();
                    ArrayList<HashMap<Integer, Object>> historyValues = new ArrayList<HashMap<Integer, Object>>();

                    ArrayList<UcAccount> freshAccounts = AccountHistoryManager.getUcidHistoryDao().queryList(null, "");

                    ArrayList<UcAccount> filteredAccounts = new ArrayList<UcAccount>();

                    for (Iterator<UcAccount> accountIterator = freshAccounts
                            .iterator(); accountIterator.hasNext(); ) {
                        HashMap<Integer, Object> itemMap = new HashMap<Integer, Object>();
                        UcAccount ai = accountIterator.next();
                        String accountValue = ai.account;
                        // Blank accounts and those containing # are skipped. filteredAccounts
                        // grows in step with historyValues, so row positions map to accounts for
                        // deletion.
                        if (StringUtil.isNotBlank(accountValue) && !accountValue.contains("#")) {
                            filteredAccounts.add(ai);
                            itemMap.put(1,
                                    ai.account);
                            itemMap.put(2, ai.gameName);
                            
                            if (this.lastAccount == null
                                    || !this.lastAccount.equals(accountValue)) {
                                itemMap.put(
                                        3,
                                        false);
                            } else {
                                itemMap.put(
                                        3,
                                        true);
                            }
                            historyValues.add(itemMap);
                        }
                    }

                    // A new adapter is built on every opening, so the list reflects deletions and
                    // new logins.
                    historyAdapter = new loginHistoryAdapter(context, historyTypes,
                            historyValues, new LoginHistoryCallback(this,
                            historyValues, filteredAccounts, image));
                    historyList.setAdapter(historyAdapter);
                }

                this.historyShown = !this.historyShown;
                break;
            case R.id.launch_nine_game:
                if (loginOptions != null) {
                    StatManager.getInstance().recordEvent("btn_clientsignin", "xgj_" + loginOptions.statCode);
                }
                // 拉起客户端的用户中心
                List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
                // checkLogin=true is passed as a query parameter to the user-center pull-up.
                queryParams.add(new BasicNameValuePair("checkLogin", "true"));
                PullUpLauncher.startPullUp(context, PullUpDispatcher.PullUpTarget.user_center, PullUpDispatcher.PullUpVerb.view, queryParams);
                break;
            case R.id.account_ucidlogin_linearlayout:
                // 点击空白处，收起历史帐号
                if (this.historyShown) {
                    ((ImageView) rootView
                            .findViewById(R.id.account_ucidlogin_login_history_imageView))
                            .setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.login_icon_arrow_down));
                    historyList.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public final void onLeave(FragmentWindow leavingWindow) {
        // Pops this window from the stack before the base leave handling runs.
        this.popWindow();
        super.onLeave(leavingWindow);
    }

    /**
     * 切换验证码输入模式：显示验证码区域时隐藏账号区域
     */
    static void switchCaptchaMode(LoginWindow loginWindow, boolean showCaptcha) {
        // true hides the account and password area, relabels the button and shows the captcha
        // area. false restores the area and the button label and hides the captcha area.
        if (showCaptcha) {
            loginWindow.rootView.findViewById(R.id.account_ucidlogin_accountlayout_relativelayout).setVisibility(View.GONE);
            ((TextView) loginWindow.rootView.findViewById(R.id.account_ucidlogin_login_button)).setText("提交");
            loginWindow.captchaLayout.setVisibility(View.VISIBLE);
        } else {
            loginWindow.rootView.findViewById(R.id.account_ucidlogin_accountlayout_relativelayout).setVisibility(View.VISIBLE);
            ((TextView) loginWindow.rootView.findViewById(R.id.account_ucidlogin_login_button))
                    .setText(loginWindow.context.getString(R.string.login_immediately));
            loginWindow.captchaLayout.setVisibility(View.GONE);
        }
    }

}
