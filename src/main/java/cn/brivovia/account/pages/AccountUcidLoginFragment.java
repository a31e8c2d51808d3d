/*
 * Runs the account-number login page: it fills the account and password boxes from the last error
 * account or the first stored history record, shows a drop-down of stored accounts, and checks the
 * input before sending a login request with a loading dialog. The useSavedPassword flag links the
 * steps: setPassword stores a value in savedPassword or password depending on it, and login sends
 * whichever one it selects. Helper objects built with this fragment (watchers, key listeners,
 * runnables, result listeners) reach its private state only through the static accessors at the
 * end. The view tree is built once and reused on later onCreateView calls.
 */
package cn.brivovia.account.pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.brivovia.account.pages.view.ContextMenuDetectEditText;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.gx.R;

import unnamed.UserSession;
import unnamed.UcidHistoryDao;
import unnamed.AccountHistoryManager;
import unnamed.LoginInfo;
import unnamed.UcAccount;
import unnamed.AccountListAdapterListener;
import unnamed.AccountManager;
import unnamed.AccountGlobals;
import unnamed.ToastAndAssetUtil;
import unnamed.ClearInputCallback;
import unnamed.UcidLoginEnterKeyListener;
import unnamed.FocusEmptyFieldRunnable;
import unnamed.LoginFacade;
import unnamed.LoginKeyListener;
import unnamed.UcidLoginResultListener;
import unnamed.MessageBoxDialog;
import unnamed.PasswordFieldUpdater;
import unnamed.PasswordWatcher;
import unnamed.ResetFlagCallback;
import unnamed.UcidLoginSetAccountRunnable;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.TaskLauncher;
import unnamed.ThreadPools;
import unnamed.UcidBackHandler;
import unnamed.UiHelper;
import unnamed.AccountUserInfo;
import unnamed.UsernameWatcher;
import unnamed.loginHistoryAdapter;

@SuppressLint("UseSparseArrays")
public class AccountUcidLoginFragment extends BaseAccountFragment implements
		View.OnClickListener {

	/**
	 * Starts as AccountGlobals.deviceToken and is replaced by the account box text each time the
	 * history list opens; the history row whose account equals it is flagged true under key 3.
	 */
	private String selectedAccount = "";

	private SubToolBar headerBar;

	private ListView historyListView = null;

	private loginHistoryAdapter historyAdapter = null;

	private ContextMenuDetectEditText accountEdit;

	private ContextMenuDetectEditText passwordEdit;

	/**
	 * Tracks whether the history list is open; the arrow click flips it after updating the view,
	 * and helpers can set it through setHistoryShown.
	 */
	private boolean historyShown;

	private LinearLayout captchaSection;

	private EditText captchaEdit;

	// 是否使用保存的密码登录，默认为是
	public boolean useSavedPassword;
	/**
	 * Row view types passed to the history adapter each time it is rebuilt.
	 */
	private static final int[] historyViewTypes = { 0, 1 };

	/**
	 * Latest values written by setAccount, setPassword and login; login rereads the account and
	 * typed password from the boxes on each call.
	 */
	private String accountName;
	private String savedPassword;
	private String password;
	private MessageBoxDialog loginInfo;
	private TextWatcher accountWatcher;
	private TextWatcher passwordWatcher;
	private boolean ucidFromAccountInfo;

	/**
	 * Defaults to using the saved password, with all strings empty and the history list closed.
	 */
	public AccountUcidLoginFragment() {
		this.ucidFromAccountInfo = false;
		this.useSavedPassword = true;
		this.accountName = "";
		this.savedPassword = "";
		this.password = "";
		this.historyShown = false;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Setup runs only on the first call; a reused contentView keeps its listeners and
		// prefilled text.
		if (this.contentView == null) {
			final LoginInfo accountInfo;
			this.contentView = inflater.inflate(
					R.layout.account_ucid_login_page, container,
					false);
			this.headerBar = (SubToolBar) this
					.findViewSafe(R.id.header_bar);
			// A pending login, if any, supplies the header title; otherwise a fixed title is used.
			accountInfo = LoginFacade.getPendingLogin();
			if (accountInfo != null) {
				headerBar.setTitle(accountInfo.getDisplayName());
				this.ucidFromAccountInfo = true;
			} else {
				headerBar.setTitle("UC号登录");
			}
			this.headerBar.listener = new UcidBackHandler(this);
			this.findViewSafe(R.id.account_ucidlogin_msg_textview).setVisibility(
					View.GONE);
			this.selectedAccount = AccountGlobals.deviceToken;
			this.historyListView = (ListView) this
					.findViewSafe(R.id.account_ucidlogin_history_listview);
			
			this.accountEdit = (ContextMenuDetectEditText) this.findViewSafe(
					R.id.account_ucidlogin_account_edittext);
			this.passwordEdit = (ContextMenuDetectEditText) this.findViewSafe(
					R.id.account_ucidlogin_passowrd_edittext);
			this.captchaSection = (LinearLayout) this
					.findViewSafe(R.id.account_section_captcha_linearlayout);
			// The captcha row starts hidden; login and register treat the captcha as required only
			// while it is shown.
			this.captchaSection.setVisibility(View.GONE);
			this.captchaEdit = (EditText) this.findViewSafe(R.id.account_captcha_edittext);
			this.findViewSafe(R.id.account_ucidlogin_login_history_imageView).setOnClickListener(this);
			this.findViewSafe(R.id.account_ucidlogin_forgetpassword_textview).setOnClickListener(this);
			this.findViewSafe(R.id.account_ucidlogin_login_button).setOnClickListener(this);
			this.findViewSafe(R.id.account_ucidlogin_linearlayout).setOnClickListener(this);
			((AccountBottomLayout)this.findViewSafe(R.id.account_bottom_layout)).setLoginMode(1, 1, false);
			this.passwordWatcher = new PasswordWatcher(this);
			this.accountWatcher = new UsernameWatcher(this);
			final TextWatcher un = this.accountWatcher;
			final TextWatcher pw = this.passwordWatcher;
			// Index 0 of this list is treated as the most recent account, and the list size
			// controls the history arrow below.
			final ArrayList<UcAccount> accounts = AccountHistoryManager.getUcidHistoryDao().queryList(null, "");
			// A non-blank lastError wins: it becomes the account and the password is cleared.
			// Otherwise the first record is used, or everything stays empty. useSavedPassword is
			// always set before setPassword, because setPassword picks the field to write from
			// that flag.
			if (StringUtil.isNotBlank(AccountGlobals.lastError)) {
				this.setAccount(AccountGlobals.lastError);
				this.useSavedPassword = false;
				this.setPassword("");
			} else if (accounts.size() > 0) {
				final UcAccount latestRecord = accounts.get(0);
				if (latestRecord != null) {
					// Saved-password mode is kept only when the record has a plain password; an
					// empty one leaves the user to type it.
					if (TextUtils.isEmpty(latestRecord.plainPassword)) {
						this.useSavedPassword = false;
					} else {
						this.useSavedPassword = true;
					}
					this.setAccount(latestRecord.account);
					this.setPassword(latestRecord.plainPassword);
				}
			} else {
				this.useSavedPassword = false;
				this.setAccount("");
				this.setPassword("");
			}
			final ImageView historyHint = (ImageView) this.findViewSafe(
					R.id.account_ucidlogin_login_history_imageView);
			// With 0 or 1 records the arrow is hidden. With exactly 2 its height is cut to two
			// thirds using integer math, for example 50 * 2 / 3 = 33.
			if (accounts.size() <= 1) {
				historyHint.setVisibility(View.GONE);
			} else {
				if (accounts.size() == 2) {
					ViewGroup.LayoutParams params = historyHint.getLayoutParams();
					params.height = params.height * 2 / 3;
					historyHint.setLayoutParams(params);
				}
				historyHint.setVisibility(View.VISIBLE);
			}
			// The text watchers and the key and menu callbacks are attached only after the boxes
			// are prefilled.
			this.accountEdit.addTextChangedListener(un);
			this.passwordEdit.addTextChangedListener(pw);
			this.passwordEdit.setOnKeyListener(new LoginKeyListener(this));
			this.captchaEdit.setOnKeyListener(new UcidLoginEnterKeyListener(this));
			this.accountEdit.menuCallback = new ClearInputCallback(this);
			this.passwordEdit.menuCallback = new ResetFlagCallback(this);
		}
		// Recorded on every onCreateView call, including ones that reuse the view.
		StatManager.getInstance().recordEvent("btn_accountdlg", "all_all", "dl");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Each start schedules a new delayed focus runnable.
		this.scheduleHistoryRefresh();
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		ImageView arrow;
		final ArrayList<HashMap<Integer, Object>> items;
		final List<UcAccount> records;
		switch (id) {
		case R.id.account_ucidlogin_login_button:
			this.login();
			break;
		case R.id.account_ucidlogin_linearlayout:
			// A tap on the page background only hides an open list and resets the arrow.
			if (this.historyShown) {
				arrow = (ImageView) this.findViewSafe(
						R.id.account_ucidlogin_login_history_imageView);
				arrow.setImageDrawable(this.app.getResources().getDrawable(
						R.drawable.account_img_arrow_down));
				this.historyListView.setVisibility(View.GONE);
			}
			break;
		case R.id.account_ucidlogin_login_history_imageView:
			arrow = (ImageView) v;
			// Each time the list opens, rows are rebuilt from the history store. items and records
			// are filled in step, so the same index points to the same account in both, which
			// removeHistoryItem depends on.
			if (this.historyShown) {
				arrow.setImageDrawable(this.app.getResources().getDrawable(
						R.drawable.account_img_arrow_down));
				this.historyListView.setVisibility(View.GONE);
			} else {
				arrow.setImageDrawable(this.app.getResources().getDrawable(
						R.drawable.account_img_arrow_up));
				this.historyListView.setVisibility(View.VISIBLE);
				this.selectedAccount = this.accountEdit.getText().toString();
				items = new ArrayList<HashMap<Integer, Object>>();
				records = new ArrayList<UcAccount>();
				final List<UcAccount> history = AccountHistoryManager
						.getUcidHistoryDao().queryList(null, "");
				for (UcAccount record : history) {
					final HashMap<Integer, Object> item = new HashMap<Integer, Object>();
					String username = record.account;
					// Rows with a blank account, or an account containing "#", are skipped.
					if (!StringUtil.isNotBlank(username)
							|| username.contains("#")) {
						continue;
					}
					records.add(record);
					// Row keys: 1 is the account, 2 is the game name, 3 marks whether it matches
					// selectedAccount.
					item.put(1, record.account);
					item.put(2, record.gameName);
					if (this.selectedAccount != null
							&& this.selectedAccount.equals(username)) {
						item.put(3, true);
					} else {
						item.put(3, false);
					}
					items.add(item);
				}
				this.historyAdapter = new loginHistoryAdapter(
						this.getActivity(),
						AccountUcidLoginFragment.historyViewTypes, items,
						new AccountListAdapterListener(this, items,
								records, arrow));
				this.historyListView.setAdapter(this.historyAdapter);
			}
			// The flip happens after either branch, so the next tap does the opposite.
			this.historyShown = !this.historyShown;
			break;
		case R.id.account_ucidlogin_forgetpassword_textview:
			// Opens ChangePasswordFragment with the forgot-password URL resource wrapped in
			// FragmentArgs under "fragment_args".
			UiHelper.hideKeyboard(this.getActivity()
					.getCurrentFocus());
			FragmentArgs args = new FragmentArgs();
			args.data = this.app.getResources().getString(
					R.string.account_ucid_forgot_password_url);
			final Bundle data = new Bundle();
			data.putParcelable("fragment_args", args);
			FrameworkFacade.getInstance()
					.getEnvironment()
					.startFragment(
							ChangePasswordFragment.class.getName(),
							data);
			break;
		}
	}

	private void scheduleHistoryRefresh() {
		// The focus runnable runs 500 ms after the call.
		ThreadPools.postDelayed(500L, new FocusEmptyFieldRunnable(this));
	}

	private void login() {
		// The sign-in event is recorded only when the captcha row is hidden and there is no valid
		// session.
		if (!this.captchaSection.isShown()) {
			AccountManager.getInstance();
			if (!UserSession.isSessionValid()) {
				StatManager.getInstance()
						.recordEvent("btn_signin", "all_all");
			}
		}
		int accept = 1;
		// The account is trimmed, so a space check below catches only inner spaces; the password
		// is taken as typed.
		this.accountName = this.accountEdit.getText().toString()
				.trim();
		final String account = this.accountName;
		this.password = this.passwordEdit.getText().toString();
		String pw;
		// In saved-password mode the stored value is sent whatever the box shows. For example, a
		// history record with plain password "abc123" sets the flag and savedPassword, and
		// "abc123" is sent.
		if (this.useSavedPassword) {
			pw = this.savedPassword;
		} else {
			pw = this.password;
		}
		if (StringUtil.isBlank(account)) {
			ToastAndAssetUtil.showToast("请输入用户名",
					ToastAndAssetUtil.ToastType.sigh);
			accept = 0;
		} else if (account.contains(" ")) {
			ToastAndAssetUtil
					.showToast("用户名不能包含空格",
							ToastAndAssetUtil.ToastType.sigh);
			accept = 0;
		}
		if (accept != 0) {
			// Blank and validity checks apply only to a typed password; a saved one is sent
			// unchecked.
			if (!this.useSavedPassword) {
				if (StringUtil.isBlank(pw)) {
					ToastAndAssetUtil.showToast("请输入密码",
							ToastAndAssetUtil.ToastType.sigh);
					accept = 0;
				} else if (!UiHelper.isValidPassword(pw)) {
					ToastAndAssetUtil.showToast("密码要求6~20位之间",
							ToastAndAssetUtil.ToastType.sigh);
					accept = 0;
				}
				if (accept == 0)
					return;
			}
			String captcha;
			// The captcha text is read even while the row is hidden, but a blank value is refused
			// only when the row is shown.
			if (this.captchaEdit == null)
				captcha = "";
			else
				captcha = this.captchaEdit
						.getText().toString();
			if (this.captchaSection.isShown()) {
				if (StringUtil.isBlank(captcha)) {
					ToastAndAssetUtil.showToast("请输入验证码！",
							ToastAndAssetUtil.ToastType.sigh);
					return;
				}
			}
			// The request carries the account in phone, the password in token, the captcha in
			// nickname, and the saved-password flag in errorCode as 1 or 0.
			final AccountUserInfo info = new AccountUserInfo();
			info.phone = account;
			info.loginType = 0;
			info.token = pw;
			info.isBound = true;
			info.needsCaptcha = true;
			info.nickname = captcha;
			info.errorCode = this.useSavedPassword ? 1 : 0;
			info.loginSource = 1;
			// The dialog is passed to the result listener together with this fragment.
			final SpinningDialog loadingDialog = UiHelper
					.createLoadingDialog(this
							.getActivity(), "正在轻松登录...");
			TaskLauncher.runLoginRequest(info, new UcidLoginResultListener(this, loadingDialog));
		}
	}

	/**
	 * accountName is updated at once, while the box text is set later by a runnable posted to the
	 * main thread.
	 */
	public final void setAccount(String value) {
		this.accountName = value;
		ThreadPools.postToMain(new UcidLoginSetAccountRunnable(this, value));
	}

	/**
	 * The value goes to savedPassword or password according to the current flag, so set the flag
	 * first.
	 */
	public final void setPassword(String value) {
		if (this.useSavedPassword) {
			this.savedPassword = value;
		} else {
			this.password = value;
		}
		ThreadPools.postToMain(new PasswordFieldUpdater(this, value));
	}

	public static ContextMenuDetectEditText getAccountEdit(final AccountUcidLoginFragment aucid) {
			return aucid.accountEdit;
	}

	public static MessageBoxDialog setLoginInfo(
			final AccountUcidLoginFragment aucid, final MessageBoxDialog loginInfo) {
			aucid.loginInfo = loginInfo;
		return loginInfo;
	}

	public static String setPasswordField(final AccountUcidLoginFragment aucid, final String password) {
			aucid.password = password;
		return password;
	}

	/**
	 * Deletes the account at position from both history stores and, if either reports success,
	 * removes that index from items and records and refreshes the adapter. It expects the list to
	 * have been opened at least once, so that historyAdapter exists, and a position valid in both
	 * lists.
	 */
	public static void removeHistoryItem(final AccountUcidLoginFragment aucid, ArrayList items, int position,
			List records) {
			String accountName = ((HashMap) items.get(position)).get(1).toString();
			
			UcidHistoryDao manager = AccountHistoryManager.getUcidHistoryDao();
			UcAccount userInfo = new UcAccount();
			userInfo.account = accountName;
			
			int updateCount = manager.markDeleted(userInfo);
			// removeByUsername is the left operand, so it always runs; updateCount counts only
			// when it returns false.
			final boolean anySuccess = AccountHistoryManager.getUcidDbDao().removeByUsername(accountName) || updateCount > 0;
			if (anySuccess) {
				items.remove(position);
				final UcAccount removed = (UcAccount) records.remove(position);
				aucid.historyAdapter.items = items;
				 aucid.historyAdapter.notifyDataSetChanged();
				int numValidAccounts = items.size();
				if (numValidAccounts > 0) {
					items.size();
				}
				if (AccountGlobals.lastError.equals(removed.account)) {
				}
			}
	}

	public static boolean setHistoryShown(final AccountUcidLoginFragment aucid, final boolean shown) {
			aucid.historyShown = shown;
		return shown;
	}

	public static ContextMenuDetectEditText getPasswordEdit(final AccountUcidLoginFragment aucid) {
			return aucid.passwordEdit;
	}

	public static boolean isUseSavedPassword(final AccountUcidLoginFragment aucid) {
			return aucid.useSavedPassword;
	}

	public static void triggerLogin(final AccountUcidLoginFragment aucid) {
			aucid.login();
	}

	public static LinearLayout getCaptchaSection(final AccountUcidLoginFragment aucid) {
			return aucid.captchaSection;
	}

	public static void triggerHistoryRefresh(final AccountUcidLoginFragment aucid) {
			aucid.scheduleHistoryRefresh();
	}

	public static MessageBoxDialog getLoginInfo(final AccountUcidLoginFragment aucid) {
			return aucid.loginInfo;
	}

	/**
	 * Returns the same app object as getClientApplication.
	 */
	public static BrivoViaClientApplication getGameApplication(final AccountUcidLoginFragment aucid) {
			return aucid.app;
	}

	public static boolean isHistoryShown(final AccountUcidLoginFragment aucid) {
			return aucid.historyShown;
	}

	public static ListView getHistoryListView(final AccountUcidLoginFragment aucid) {
		return aucid.historyListView;
	}

	public static TextWatcher getPasswordWatcher(final AccountUcidLoginFragment aucid) {
			return aucid.passwordWatcher;
	}

	public static BrivoViaClientApplication getClientApplication(
			final AccountUcidLoginFragment aucid) {
			return aucid.app;
	}

}
