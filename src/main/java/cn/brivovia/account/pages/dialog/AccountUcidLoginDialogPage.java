/*
 * Runs the account-and-password login dialog page. It inflates a view or reuses a cached one, then
 * prefills the account and password from one of three sources: a pending login, the last failed
 * account, or the first saved history entry. It also wires watchers, key listeners and menu
 * callbacks onto the inputs. A dropdown built from stored history lets the user pick or delete an
 * entry, and login() checks the input and hands an AccountUserInfo to TaskLauncher together with a
 * response handler and a loading dialog. The public static accessors expose private views and
 * flags to those helper objects.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.ChangePasswordFragment;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.account.pages.view.ContextMenuDetectEditText;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

import cn.brivovia.framework.BrivoViaClientApplication;
import unnamed.AccountHistoryManager;
import unnamed.LoginInfo;
import unnamed.UcAccount;
import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.AccountGlobals;
import unnamed.ToastAndAssetUtil;
import unnamed.ToastAndAssetUtil.ToastType;
import unnamed.Constants;
import unnamed.FillDummyPasswordTask;
import unnamed.LoginFacade;
import unnamed.UcidLoginModeSwitcher;
import unnamed.Logger;
import unnamed.LoginEnterKeyClearListener;
import unnamed.LoginEnterKeyListener;
import unnamed.EditorLoginListener;
import unnamed.EditorNextFocusListener;
import unnamed.MaskedPasswordWatcher;
import unnamed.MessageBoxDialog;
import unnamed.PasswordBackspaceListener;
import unnamed.SetUcidTextTask;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.UcidAccountItemListener;
import unnamed.UcidClearCallback;
import unnamed.UcidHistoryDao;
import unnamed.UcidLoginResponseHandler;
import unnamed.UcidResetStateCallback;
import unnamed.UiHelper;
import unnamed.UserSession;
import unnamed.AccountUserInfo;
import unnamed.loginHistoryAdapter;
import unnamed.ucidLoginEmptyCheckTask;
import unnamed.ucidLoginInputWatcher;

public class AccountUcidLoginDialogPage extends BaseAccountDialogFragment implements View.OnClickListener {

	/**
	 * View type ids handed to every history adapter this page builds.
	 */
	private static final int[] historyViewTypes = new int[]{0, 1};
	/**
	 * True while the history dropdown is expanded; the arrow click redraws the dropdown and then
	 * flips this flag, so the flag must match the list's visibility.
	 */
	private boolean historyShown = false;
	/**
	 * Starts as the device token and is replaced by the typed account each time the dropdown
	 * opens; the history entry equal to it gets true under key 3.
	 */
	private String lastInput = "";
	private ContextMenuDetectEditText accountEditText;
	private ContextMenuDetectEditText passwordEditText;
	private EditText captchaEditText;
	private LinearLayout captchaLayout;
	private TextWatcher accountWatcher;
	private TextWatcher passwordWatcher;
	private MessageBoxDialog loginRecord;
	private ListView historyListView = null;
	private loginHistoryAdapter historyAdapter = null;
	/**
	 * Chooses which password login sends. When true, login sends savedPassword and skips the
	 * password checks; when false, it sends the typed text. setPasswordText reads this flag, so
	 * set the flag before calling that method.
	 */
	public boolean passwordSaved = true;
	private String accountName = "";
	/**
	 * Stored password from history, sent instead of the typed text while passwordSaved is true.
	 */
	private String savedPassword = "";
	private String password = "";

	// Deletes the history entry at the given position and refreshes the history list
	public static void removeHistoryAccount(AccountUcidLoginDialogPage page, ArrayList accountInputs, int position, List historyAccounts) {
		// accountInputs and historyAccounts must be index-aligned, as the pair built in onClick
		// is, because the same position is removed from both. Key 1 of each map holds the account
		// name.
		String removeName = ((HashMap) accountInputs.get(position)).get(1).toString();
		UcidHistoryDao historyDao = AccountHistoryManager.getUcidHistoryDao();
		UcAccount record = new UcAccount();
		record.account = removeName;
		// markDeleted always runs before removeByUsername is tried, so both stores are touched.
		// The row leaves the list if either one reports a change; for example, removeByUsername
		// returning false with 1 row marked still removes it.
		int deletedCount = historyDao.markDeleted(record);
		if (AccountHistoryManager.getUcidDbDao().removeByUsername(removeName) || deletedCount > 0) {
			accountInputs.remove(position);
			String removedAccount = ((UcAccount) historyAccounts.remove(position)).account;
			// The adapter's items are pointed at the shortened list before notifying, so the
			// dropdown redraws without the removed row.
			page.historyAdapter.items = accountInputs;
			page.historyAdapter.notifyDataSetChanged();
			if (accountInputs.size() > 0) {
				accountInputs.size();
			}
			AccountGlobals.lastError.equals(removedAccount);
		}
	}

	public static void postLoginStateUpdate(AccountUcidLoginDialogPage page, boolean state) {
		// The mode switch is posted to the main thread rather than run here, so it takes effect
		// later.
		ThreadPools.postToMain(new UcidLoginModeSwitcher(page, state));
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("Account#AccountUcidLoginDialogPage onCreateView");
		// The view is inflated once and kept across view recreations until onDestroy clears it. On
		// reuse, the layout params captured at the first inflate are put back.
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.account_ucid_login_dialog_page, container,
					false);
			cachedLayoutParams = contentView.getLayoutParams();
		} else {
			if (cachedLayoutParams != null) {
				contentView.setLayoutParams(cachedLayoutParams);
			}
		}

		StatManager.getInstance().recordEvent("btn_accountdlg",
				"all_all", "dl");

		// The base class binds the close button on contentView, which is why contentView is
		// assigned before this call.
		return super.onCreateView(inflater, container,
				savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LoginInfo pendingLogin = LoginFacade.getPendingLogin();
		// A pending login sets the title and the info text. Its non-empty suffix becomes the
		// account name, and the later branch applies that suffix again.
		if (pendingLogin != null) {
			TextView titleTextView = ((TextView) findViewSafe(R.id.account_dialog_title));
			titleTextView.setText(pendingLogin.getDisplayName());
			((TextView) findViewSafe(R.id.account_login_info))
					.setText(pendingLogin.avatarUrl);

			if (StringUtil.isEmpty(pendingLogin.suffix) == false) {
				setAccountName(pendingLogin.suffix);
			}
		}

		lastInput = AccountGlobals.deviceToken;

		historyListView = (ListView) findViewSafe(R.id.account_ucidlogin_history_listview);
		accountEditText = (ContextMenuDetectEditText) findViewSafe(R.id.account_ucidlogin_account_edittext);
		passwordEditText = (ContextMenuDetectEditText) findViewSafe(R.id.account_ucidlogin_passowrd_edittext);
		captchaLayout = ((LinearLayout) findViewSafe(R.id.account_section_captcha_linearlayout));
		// The captcha section starts hidden; login() demands a captcha only while it is shown.
		this.captchaLayout.setVisibility(View.GONE);
		this.captchaEditText = ((EditText) findViewSafe(R.id.account_captcha_edittext));

		findViewSafe(R.id.account_dialog_close).setOnClickListener(this);
		findViewSafe(R.id.account_ucidlogin_login_history_imageView)
				.setOnClickListener(this);
		findViewSafe(R.id.account_ucidlogin_forgetpassword_textview)
				.setOnClickListener(this);
		findViewSafe(R.id.account_ucidlogin_login_button).setOnClickListener(
				this);
		findViewSafe(R.id.account_ucidlogin_linearlayout).setOnClickListener(
				this);

		findViewSafe(R.id.account_ucidlogin_login_history_imageView)
				.setOnClickListener(this);
		findViewSafe(R.id.account_ucidlogin_forgetpassword_textview)
				.setOnClickListener(this);
		findViewSafe(R.id.account_ucidlogin_login_button).setOnClickListener(
				this);

		((AccountBottomLayout) findViewSafe(R.id.account_bottom_layout))
				.setLoginMode(1, 1, true);

		// Removing the watchers from the previous view creation keeps reused edit texts from
		// holding stale listeners. The new watchers are attached only in the branch without a
		// pending suffix.
		if (this.accountWatcher != null) {
			this.accountEditText.removeTextChangedListener(this.accountWatcher);
		}
		if (this.passwordWatcher != null) {
			this.passwordEditText
					.removeTextChangedListener(this.passwordWatcher);
		}

		this.passwordWatcher = new MaskedPasswordWatcher(this);
		this.accountWatcher = new ucidLoginInputWatcher(this);
		// 处理历史帐号
		ArrayList<UcAccount> list = AccountHistoryManager.getUcidHistoryDao().queryList(null, "");
		LoginInfo pendingLoginInfo = LoginFacade.getPendingLogin();
		// Prefill order: first the last failed account with an empty password, else the first
		// history entry with its stored password if it has one, else empty fields. passwordSaved
		// is set before each setPasswordText call because that call files the token into
		// savedPassword or password depending on the flag.
		if ((pendingLoginInfo == null || StringUtil.isEmpty(pendingLoginInfo.suffix))){
			if(StringUtil.isNotBlank(AccountGlobals.lastError)){
				setAccountName(AccountGlobals.lastError);
				passwordSaved = false;
				setPasswordText("");
			}else if (list.size() > 0) {
				UcAccount lastAccount = list.get(0);
				if (lastAccount != null) {
					if (TextUtils.isEmpty(lastAccount.plainPassword)) {
						passwordSaved = false;
					} else {
						passwordSaved = true;
					}
					setAccountName(lastAccount.account);
					setPasswordText(lastAccount.plainPassword);
				}
			} else {
				passwordSaved = false;
				setAccountName("");
				setPasswordText("");
			}

			ImageView historyImageView = (ImageView) findViewSafe(R.id.account_ucidlogin_login_history_imageView);
			// The arrow shows only with two or more history entries. With exactly two, its height
			// is cut to two thirds using integer math, so 60 becomes 40 and 61 also becomes 40.
			if (list.size() > 1) {
				if (list.size() == 2) {
					ViewGroup.LayoutParams layoutParams = historyImageView
							.getLayoutParams();
					layoutParams.height = layoutParams.height * 2 / 3;
					historyImageView.setLayoutParams(layoutParams);
				}
				historyImageView.setVisibility(View.VISIBLE);
			} else {
				historyImageView.setVisibility(View.GONE);
			}

			accountEditText.addTextChangedListener(accountWatcher);
			passwordEditText.addTextChangedListener(passwordWatcher);
			passwordEditText.setOnKeyListener(new PasswordBackspaceListener(
					this));
			accountEditText.setOnEditorActionListener(new EditorNextFocusListener(
					this));
			passwordEditText.setOnEditorActionListener(new EditorLoginListener(
					this));
			captchaEditText
					.setOnKeyListener(new LoginEnterKeyListener(this));
			// Android keeps one key listener per view, so this one replaces the
			// LoginEnterKeyListener set just above.
			captchaEditText.setOnKeyListener(new LoginEnterKeyClearListener(
					this));
			// Queues the empty-field check 500 ms later; onStart queues it as well, so it can run
			// more than once.
			scheduleDelayedInit();
		}else {
			// With a pending suffix, only the prefill happens: a stored password for that account
			// is used if present, and no watchers or editor listeners are attached here.
			setAccountName(pendingLoginInfo.suffix);
			UcAccount record = AccountHistoryManager.getUcidHistoryDao().getByAccount(
					pendingLoginInfo.suffix);
			if (record != null && TextUtils.isEmpty(record.plainPassword) == false) {
				passwordSaved = true;
				setPasswordText(record.plainPassword);
			} else {
				passwordSaved = false;
			}
		}
		// Runs in both branches, so the Next action and both context-menu callbacks are always
		// set.
		accountEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		accountEditText.menuCallback = new UcidClearCallback(this);
		passwordEditText.menuCallback = new UcidResetStateCallback(this);
	}

	@Override
	public void onDestroy() {
		contentView = null;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

		scheduleDelayedInit();
	}

	private void scheduleDelayedInit() {
		ThreadPools.postDelayed(500L, new ucidLoginEmptyCheckTask(this));
	}

	@Override
	public void onClick(View v) {
		// The base handler hides the keyboard and finishes the activity on close before this
		// switch runs. Here, close also resets the login state to UNLOGINED when the session is
		// not valid.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.account_dialog_close:
			AccountState.getInstance()
					.getAccountInfo();
			if(UserSession.isSessionValid() == false){
				AccountManager.setLoginState(Constants.LoginState.UNLOGINED, -1, false);	
			}

			break;
		case R.id.account_ucidlogin_login_button:
			if
			(isAdded()) {
				// The sign-in event is not counted while the captcha section is shown; login()
				// still runs either way.
				if (captchaLayout.isShown() == false) {
					StatManager.getInstance().recordEvent("btn_signin",
							"all_all");
				}
				login();
			}
			break;
		case R.id.account_ucidlogin_linearlayout:
			// Tapping the form area hides an open dropdown and resets the arrow icon.
			if(historyShown){
				View view = findViewSafe(R.id.account_ucidlogin_login_history_imageView);
				if(view!=null){
					((ImageView) view).setImageDrawable(this.app.getResources()
							.getDrawable(R.drawable.account_img_arrow_down));
				}
				if(historyListView!=null){
					historyListView.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.account_ucidlogin_login_history_imageView:
			if (this.isAdded() 
					&& getActivity() != null) {
				ImageView arrowImageView = (ImageView) v;
				if (historyShown) {
					arrowImageView.setImageDrawable(this.app.getResources()
							.getDrawable(R.drawable.account_img_arrow_down));
					this.historyListView.setVisibility(View.GONE);
				} else {
					arrowImageView.setImageDrawable(this.app.getResources()
							.getDrawable(R.drawable.account_img_arrow_up));
					this.historyListView.setVisibility(View.VISIBLE);
					// Each expand rebuilds the list from a fresh history query and remembers the
					// current text so the matching entry is flagged.
					this.lastInput = this.accountEditText.getText().toString();
					ArrayList<HashMap<Integer, Object>> accountInputs = new ArrayList<HashMap<Integer, Object>>();
					List<UcAccount> validHistoryAccounts = new ArrayList<UcAccount>();
					List<UcAccount> historyAccounts = AccountHistoryManager.getUcidHistoryDao().queryList(null, "");
					
					//构造listview的adapter的list
					for (UcAccount item : historyAccounts) {
						HashMap<Integer, Object> listItem = new HashMap<Integer, Object>();
						String accountName = item.account;
						// Blank names and names containing '#' are skipped. validHistoryAccounts
						// receives the same items in the same order as accountInputs, so their
						// indexes match for the item listener. The map keys are 1 for the account,
						// 2 for the game name and 3 for whether the account equals lastInput.
						if (StringUtil.isNotBlank(accountName) && accountName.contains("#") == false) {
							validHistoryAccounts.add(item);
							listItem.put(1, item.account);
							listItem.put(2, item.gameName);
							if (lastInput != null && lastInput.equals(accountName)) {
								listItem.put(3, true);
						
							} else {
								listItem.put(3, false);
								
							}
							accountInputs.add(listItem);
						}

					}
					//构造listview的adapter
					this.historyAdapter = new loginHistoryAdapter(getActivity(), AccountUcidLoginDialogPage.historyViewTypes, accountInputs,
							new UcidAccountItemListener(this, accountInputs, validHistoryAccounts, arrowImageView));
					this.historyListView.setAdapter(this.historyAdapter);
				}
				// Flips after either branch, so the next arrow tap does the opposite.
				historyShown = (historyShown ? false : true);
			}
			break;
		case R.id.account_ucidlogin_forgetpassword_textview:
			FragmentArgs fragmentArgs = new FragmentArgs();
			fragmentArgs.data = app.getResources().getString(
					R.string.account_ucid_forgot_password_url);
			Bundle args = new Bundle();
			args.putParcelable("fragment_args", fragmentArgs);
			FrameworkFacade.getInstance().getEnvironment().startFragment(
					ChangePasswordFragment.class.getName(), args);
			break;
		}
	}

	private void login() {
		// The account is trimmed but the password is not, so spaces in a typed password are sent
		// as entered.
		this.accountName = this.accountEditText.getText().toString().trim();
		this.password = this.passwordEditText.getText().toString();

		String ucid = this.accountName;
		// With passwordSaved true, the typed field is ignored and the stored password is sent.
		String token = this.passwordSaved ? this.savedPassword
				: this.password;
		boolean validated = true;
		// 验证用户名是否有效
		if (StringUtil.isBlank(ucid)) {
			ToastAndAssetUtil.showToast("请输入用户名", ToastType.sigh);
			validated = false;
		} else if (ucid.contains(" ")) {
			ToastAndAssetUtil.showToast("用户名不能包含空格", ToastType.sigh);
			validated = false;
		}
		// 验证密码是否有效
		if (validated) {
			// A saved password bypasses both the blank check and UiHelper.isValidPassword.
			if (this.passwordSaved == false) {
				if (StringUtil.isBlank(token)) {
					ToastAndAssetUtil.showToast("请输入密码", ToastType.sigh);
					validated = false;
				} else if (UiHelper.isValidPassword(token) == false) {
					ToastAndAssetUtil.showToast("密码要求6~20位之间", ToastType.sigh);
					validated = false;
				}
			}

			if (validated == false) {
				return;
			}

			String captcha;
			if (this.captchaEditText == null) {
				captcha = "";
			} else {
				captcha = this.captchaEditText.getText().toString();
			}

			// When the captcha section is shown and the captcha is blank, only a toast appears.
			// When the section is hidden, whatever captcha text exists is still sent.
			if (this.captchaLayout.isShown() && StringUtil.isBlank(captcha)) {
				ToastAndAssetUtil.showToast("请输入验证码！", ToastType.sigh);
			} else {
				// Request fields as sent: the account goes in phone, the password in token and the
				// captcha text in nickname. errorCode is 1 for a saved password and 0 for a typed
				// one.
				AccountUserInfo userInfo = new AccountUserInfo();
				userInfo.phone = ucid;
				userInfo.loginType = 0;
				userInfo.token = token;
				userInfo.isBound = true;
				userInfo.needsCaptcha = true;
				userInfo.nickname = captcha;
				userInfo.errorCode = this.passwordSaved ? 1 : 0;
				userInfo.loginSource = 1;

				SpinningDialog spinningDialog = UiHelper.createLoadingDialog(
						getActivity(), "正在轻松登录...");
				TaskLauncher.runLoginRequest(userInfo, new UcidLoginResponseHandler(this, spinningDialog));

			}
		}
	}

	/**
	 * The field is set at once, but SetUcidTextTask updates the edit text later on the main
	 * thread, so the view may still show the old text right after this call.
	 */
	public final void setAccountName(String ucid) {
		this.accountName = ucid;
		ThreadPools.postToMain(new SetUcidTextTask(this, ucid));
	}

	/**
	 * Files the token by the current passwordSaved value, then posts FillDummyPasswordTask with
	 * the same token to the main thread.
	 */
	public final void setPasswordText(String token) {
		if (this.passwordSaved) {
			this.savedPassword = token;
		} else {
			this.password = token;
		}

		ThreadPools.postToMain(new FillDummyPasswordTask(this, token));
	}

	/**
	 * These static accessors let the listeners, watchers and tasks built with this page read and
	 * change its private state.
	 */
	public static ContextMenuDetectEditText getAccountEditText(AccountUcidLoginDialogPage page) {
		return page.accountEditText;
	}

	public static ContextMenuDetectEditText getPasswordEditText(AccountUcidLoginDialogPage page) {
		return page.passwordEditText;
	}

	public static EditText getCaptchaEditText(AccountUcidLoginDialogPage page) {
		return page.captchaEditText;
	}

	public static LinearLayout getCaptchaLayout(AccountUcidLoginDialogPage page) {
		return page.captchaLayout;
	}

	public static TextWatcher getAccountWatcher(AccountUcidLoginDialogPage page) {
		return page.accountWatcher;
	}

	public static TextWatcher getPasswordWatcher(AccountUcidLoginDialogPage page) {
		return page.passwordWatcher;
	}

	public static BrivoViaClientApplication getApplication(AccountUcidLoginDialogPage page) {
		return page.app;
	}

	public static ListView getHistoryListView(AccountUcidLoginDialogPage page) {
		return page.historyListView;
	}

	public static MessageBoxDialog getLoginRecord(AccountUcidLoginDialogPage page) {
		return page.loginRecord;
	}

	/**
	 * Returns the dialog it stored, so callers can assign and use it in one expression.
	 */
	public static MessageBoxDialog setLoginRecord(AccountUcidLoginDialogPage page, MessageBoxDialog dialog) {
		page.loginRecord = dialog;
		return dialog;
	}

	public static boolean isHistoryExpanded(AccountUcidLoginDialogPage page) {
		return page.historyShown;
	}

	public static void setHistoryExpanded(AccountUcidLoginDialogPage page, boolean shown) {
		page.historyShown = shown;
	}

	public static boolean isPasswordSaved(AccountUcidLoginDialogPage page) {
		return page.passwordSaved;
	}

	/**
	 * Writes only the typed-password field; savedPassword and passwordSaved stay as they were.
	 */
	public static String setPassword(AccountUcidLoginDialogPage page, String password) {
		page.password = password;
		return password;
	}

	public static void runDelayedInit(AccountUcidLoginDialogPage page) {
		page.scheduleDelayedInit();
	}

	/**
	 * Runs the same validation and request as the login button.
	 */
	public static void triggerLogin(AccountUcidLoginDialogPage page) {
		page.login();
	}
}
