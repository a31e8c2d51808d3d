/*
 * Builds the main settings page: a toolbar, buttons that open sub-settings pages, account actions
 * that appear only for a valid session, an auto-update-check toggle backed by preferences, a
 * debug-only test entry and the app version. onCreateView builds all of this once and sends a
 * cached request for the about-page data; onRequestFinished stores the result in preferences.
 * onClick dispatches by view id to navigation, account switching, upgrade checks, the test dialog
 * and a logout confirmation, and records a stat event for most of them. The static helpers let
 * outside listener classes start the logout and reach the test dialog's OK button and input field.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.account.pages.ChangePasswordFragment;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.game.packagemanager.SpaceManagerFragment;
import cn.brivovia.gamemanager.settings.about.AboutFragment;
import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;
import cn.brivovia.gamemanager.system.service.UpgradeService;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.LoginInfo;
import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.EnableOnMatchTextWatcher;
import unnamed.GameRequestManager;
import unnamed.Logger;
import unnamed.MessageBoxDialog;
import unnamed.OpenTestPageClickListener;
import unnamed.SettingsBackHandler;
import unnamed.SettingsExitCallback;
import unnamed.SettingsLogoutCallback;
import unnamed.SettingsManager;
import unnamed.SettingsRefreshListener;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.UpgradeChecker;
import unnamed.UserSession;

public class SettingsFragment extends BrivoviaBizFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestManager.RequestListener {
    private ScrollView mScrollView;

    private TextView mVersionNumberTextView;

    /**
     * The test dialog and its parts are created on the first test click and reused on later
     * clicks.
     */
    private ViewGroup mTestDialogContainer;

    private EditText mTestInput;

    /**
     * Fetched after the dialog is shown, because AlertDialog sets up its buttons when it is first
     * shown.
     */
    private Button mOkButton;

    private AlertDialog mTestDialog;

    private SubToolBar mToolBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below runs only on the first creation; later calls reuse contentView and do
        // not send the about request again.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.settings_main, null);

            // ==============初始化自定义标题=============
            mToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            mToolBar.setTitle(getResources().getString(R.string.settings));
            // The back handler receives the fragment so that it can act on this page.
            mToolBar.listener = new SettingsBackHandler(this);

            mScrollView = (ScrollView) findViewSafe(R.id.settingScrollViewID);
            ((ToggleButton) findViewSafe(R.id.cbAutoCheckNewVersion)).setOnCheckedChangeListener(this);

            findViewSafe(R.id.btnCommonSettings).setOnClickListener(this);
            findViewSafe(R.id.btnDownloadSettings).setOnClickListener(this);
            findViewSafe(R.id.btnPacketManagerSettings).setOnClickListener(this);
            findViewSafe(R.id.btnCheckNewVersion).setOnClickListener(this);
            findViewSafe(R.id.btnFeedback).setOnClickListener(this);
            findViewSafe(R.id.btnAbout).setOnClickListener(this);

            // The returned account info is not used; the login check below uses UserSession.
            AccountState.getInstance().getAccountInfo();
            // With a valid session the three account actions are wired; otherwise the exit button
            // and the whole account container are hidden, and their clicks are never registered.
            if (UserSession.isSessionValid()) {
                findViewSafe(R.id.tv_change_password).setOnClickListener(this);
                findViewSafe(R.id.tv_change_account).setOnClickListener(this);
                findViewSafe(R.id.btn_exit_login).setOnClickListener(this);
            } else {
                findViewSafe(R.id.btn_exit_login).setVisibility(View.GONE);
                findViewSafe(R.id.account_container).setVisibility(View.GONE);
            }

            ((ToggleButton) findViewSafe(R.id.cbAutoCheckNewVersion)).setChecked(SettingsManager.getInstance().getPreferences().getBoolean(
                    "auto_check_new_version", true));
            // The test entry is visible and clickable only in debug builds; onClick checks
            // Logger.isDebug again before building the dialog.
            View v = findViewSafe(R.id.test_lv);
            if (Logger.isDebug()) {
                v.setVisibility(View.VISIBLE);
                v.setOnClickListener(this);
            } else {
                v.setVisibility(View.GONE);
            }

            mVersionNumberTextView = (TextView) findViewSafe(R.id.tvVersionCode);
            // getPackageInfo can throw if the package is not found; the error is logged and the
            // label keeps whatever text the layout gives it.
            try {
                mVersionNumberTextView.setText("V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
            } catch (Exception e) {
                Logger.error(e);
            }

            // ==============从接口获取关于列表=============
            GameRequestManager requestManager = GameRequestManager.getInstance();
            // Request type 11002 is the value that onRequestFinished and onRequestError switch on,
            // so both must change together.
            Request rm = new Request(11002);
            rm.setRequestPath("/api/client.basic.getAboutInfo");
            // Memory and data caching are both enabled, so a later visit within the cache time can
            // be answered without a network call.
            rm.setMemoryCacheEnabled(true);
            rm.setDataCacheEnabled(true);
            rm.setCacheTime(86400);
            requestManager.execute(rm, this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnCommonSettings: // 通用设置
                startFragment(CommonSettingsFragment.class); // 进入新的fragment
                StatManager.getInstance().recordEvent("list_usualsetting", "sz_tysz"); // 统计项
                break;
            case R.id.btnDownloadSettings: // 下载安装设置
                startFragment(DownloadSettingsFragment.class); // 进入新的fragment
                StatManager.getInstance().recordEvent("list_downinstallsetting", "sz_xzaz"); // 统计项
                break;
            case R.id.btnPacketManagerSettings: // 安卓包管理
                // Started through the framework environment instead of startFragment, with empty
                // arguments: the pager page reads its tab choice from them.
                FrameworkFacade.getInstance().getEnvironment().startFragment(SpaceManagerFragment.class.getName(), new Bundle()); // 进入新的fragment
                StatManager.getInstance().recordEvent("list_installapkmng", "sz_azbgl"); // 统计项
                break;
            case R.id.tv_change_password:
                startFragment(ChangePasswordFragment.class, new Bundle()); // 进入新的fragment (the web page reads its arguments)
                StatManager.getInstance().recordEventFull("btn_password", "sz_xgmm", "", ""); // 统计项
                break;
            case R.id.tv_change_account:
                // Describes the account switch; the displayName comes from a string resource and
                // summary is set to "slidepage".
                LoginInfo accountInfo = new LoginInfo(1); // 退出时的信息
                accountInfo.displayName = app.getString(R.string.change_account); // 显示的名字
                accountInfo.summary = "slidepage";
                // The callback holds the fragment and the info and is handed to
                // AccountManager.login.
                SettingsExitCallback callback = new SettingsExitCallback(this, accountInfo);

                AccountManager.getInstance().login(callback); // 将回调注入
                AccountManager.getInstance();

                StatManager.getInstance().recordStatKey("btn_changeaccount`sz_qhzh``");
                break;
            case R.id.btnCheckNewVersion:
                // If the upgrade service is already running, a toast is shown instead of starting
                // a second check.
                if (ToastUtil.isServiceRunning(app, UpgradeService.class.getCanonicalName())) {
                    ToastUtil.showToast("已启动后台下载,请稍候...");
                } else {
                    new UpgradeChecker(getActivity()).checkUpgrade(true);
                }
                StatManager.getInstance().recordStatKey("btn_checkselfupgrade`sz_jcgx``");
                break;
            case R.id.btnFeedback:
                startFragment(FeedbackWebFragment.class, new Bundle()); // 进入新的fragment
                StatManager.getInstance().recordStatKey("btn_suggestion`sz_yjfk``");
                break;
            case R.id.btnAbout:
                // Only this case checks that the fragment is still attached before it navigates.
                if (isAdded()) {
                    startFragment(AboutFragment.class); // 进入新的fragment
                    StatManager.getInstance().recordStatKey("btn_about`sz_gyjy``");
                }
                break;
            case R.id.test_lv:
                if (Logger.isDebug()) {
                    // The watcher and the OK listener receive the fragment; getOkButton and
                    // getInputEdit expose the button and the input to such classes.
                    if (mTestDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.test_setting);

                        mTestDialogContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.test_input_dialog,
                                null);

                        mTestInput = (EditText) mTestDialogContainer.findViewById(R.id.test_input);
                        mTestInput.addTextChangedListener(new EnableOnMatchTextWatcher(this));

                        builder.setView(mTestDialogContainer);
                        builder.setPositiveButton(android.R.string.ok, new OpenTestPageClickListener(this));
                        mTestDialog = builder.create();
                    }
                    mTestDialog.show();

                    mOkButton = mTestDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // Each show starts with OK disabled and the input cleared; setText fires the
                    // text watcher after the button has been disabled, so the watcher has the last
                    // word on the button's state.
                    mOkButton.setEnabled(false);

                    mTestInput.setText("");
                }
                break;
            case R.id.btn_exit_login:
                // The dialog needs a live activity, so without one the click does nothing and no
                // stat is recorded.
                if (getActivity() != null) {
                    MessageBoxDialog messageBox = new MessageBoxDialog(getActivity(), true);
                    messageBox.setTitle(app.getString(R.string.logout));
                    messageBox.setMessageTag("EXIT");
                    // As in every message box, the positive button reads "cancel" and the negative
                    // reads "confirm"; SettingsRefreshListener treats the buttons to match.
                    messageBox.setPositiveText(app.getString(R.string.cancel));
                    messageBox.setNegativeText(app.getString(R.string.confirm));
                    messageBox.setMessageHtml(app.getString(R.string.logout_message));
                    // The listener receives the fragment; the static checkLoginState is the path
                    // that runs the actual logout.
                    messageBox.callback = new SettingsRefreshListener(this);
                    messageBox.showWithOptions(true, false);

                    StatManager.getInstance().recordStatKey("btn_signout`sz_tcdl``");
                }
            default:
                break;
        }
    }

    // ==============checkbox选择器：开启或者取消自动检查更新=============
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only presses by the user count: the setChecked call in onCreateView runs after this
        // listener is set, and this check keeps it from rewriting the preference or recording a
        // stat.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.cbAutoCheckNewVersion:
                    // Uses the same key that onCreateView reads with a default of true, so the
                    // toggle shows the saved choice on the next visit.
                    SettingsManager.getInstance().getPreferences().putBoolean("auto_check_new_version", isChecked);
                    if (isChecked) {
                        StatManager.getInstance().recordStatKey("btn_turnon`sz_zdjcgx``");
                    } else {
                        StatManager.getInstance().recordStatKey("btn_turnoff`sz_zdjcgx``");
                    }
                    break;
            }

        }
    }

    @Override
    public final void reloadPage() {
        super.reloadPage();
        // After the base reload, the page scrolls back to its top.
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 11002: // 获取关于数据请求
            	// A missing or empty list is ignored, so the value stored earlier stays in
            	// preferences.
            	String listJson = resultData.getString("list");
                if (!TextUtils.isEmpty(listJson)) {
                	SettingsManager.getInstance().getPreferences().putString("prefs_key_about_data_list",
                			listJson);
                	
                }
            	break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String msg) {
        switch (request.getRequestType()) {
            // Errors for the about request are ignored, leaving any list stored earlier in place.
            case 11002: // 获取关于数据请求
                break;
        }
    }

    /**
     * Starts a logout through AccountManager with the fragment's current activity and a
     * SettingsLogoutCallback bound to the fragment.
     */
    public static void checkLoginState(SettingsFragment self) {
        SettingsLogoutCallback callback = new SettingsLogoutCallback(self);
        Activity activity = self.getActivity();
        AccountManager.getInstance().logout(activity, callback);// 回调
    }

    /**
     * Returns null until the test dialog has been shown once.
     */
    public static Button getOkButton(SettingsFragment self) {
        return self.mOkButton;
    }

    /**
     * Returns null until the test dialog has been built.
     */
    public static EditText getInputEdit(SettingsFragment self) {
        return self.mTestInput;
    }

}
