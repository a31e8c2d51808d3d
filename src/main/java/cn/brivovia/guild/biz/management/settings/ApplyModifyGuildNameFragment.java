/*
 * Screen where a guild manager enters a new guild name and the management password to rename the
 * guild. initData reads the current name and the allowed rename count from the arguments before
 * initContent displays them. External input checkers and text watchers are each given this
 * fragment and can reach its error views, filled flags and confirm button through the static
 * accessors. Confirm opens a dialog whose right button is handled by an external listener.
 * submitRename sends request 50068 with this fragment as listener, and onRequestFinished or
 * onRequestError then update the page.
 */
package cn.brivovia.guild.biz.management.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.gx.R;

import unnamed.ApplyGuildNameBackHandler;
import unnamed.ApplyGuildNameConfirmListener;
import unnamed.GameRequestManager;
import unnamed.GuildNamePasswordInputListener;
import unnamed.GuildNameInputListener;
import unnamed.GuildNamePasswordTextWatcher;
import unnamed.GuildNameTextWatcher;
import unnamed.InputCheckers;
import unnamed.MessageDialog;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * 申请修改帮会名称的界面
 */
public class ApplyModifyGuildNameFragment extends GuildBaseFragment implements View.OnClickListener, RequestManager.RequestListener {
    private SubToolBar toolBar;
    /**
     * 改名次数说明
     */
    private TextView renameCountView;
    /**
     * 帮会当前的名称
     */
    private TextView currentNameView;
    /**
     * 帮会名称错误信息
     */
    private TextView nameErrorView;
    /**
     * 帮会密码错误信息
     */
    private TextView passwordErrorView;
    /**
     * 新帮会名称
     */
    private ClearEditText newNameEdit;
    /**
     * 帮会密码
     */
    private ClearEditText passwordEdit;
    /**
     * 确定按钮
     */
    private Button confirmButton;
    /**
     * 新帮会名
     */
    private String newName;

    /**
     * Guild name from the arguments, shown as the current name until a rename succeeds.
     */
    private String currentName;

    /**
     * Rename limit from the arguments; it fills in both the notice text and the confirm dialog
     * text.
     */
    private int maxRenameCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and wired only while contentView is null, so a later call reuses the
        // existing view and skips initData and the init methods.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_apply_modify_guild_name, null);

            // Must run before initContent, which displays currentName and formats maxRenameCount.
            initData();
            initHeaderBar();
            initContent();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // While the page is visible the window pans rather than resizing, which keeps the focused
        // input above the keyboard.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Resets the soft input mode when the page stops, so the pan mode set in onStart does not
        // carry over to the rest of the activity.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        super.onStop();
    }

    private void initData() {
        // A missing key gives a null current name and a rename count of 0.
        Bundle arguments = getBundleArguments();
        currentName = arguments.getString("bundle_guild_name");
        maxRenameCount = arguments.getInt("bundle_max_rename_count");
    }

    private void initHeaderBar() {
        toolBar = (SubToolBar) findViewSafe(R.id.header_bar);

        toolBar.listener = new ApplyGuildNameBackHandler(this);
        toolBar.setTitle(app.getString(R.string.apply_modify_guild_name));
        toolBar.hideImMessage();
    }

    private void initContent() {
        renameCountView = (TextView) findViewSafe(R.id.tv_guild_rename_count);
        // The notice resource is a format string, and maxRenameCount is its argument.
        String notice = app.getString(R.string.guild_modify_guild_name_notice, maxRenameCount);
        renameCountView.setText(notice);

        currentNameView = (TextView) findViewSafe(R.id.tv_cur_guild_name);
        currentNameView.setText(currentName);

        nameErrorView = (TextView) findViewSafe(R.id.tv_guild_name_err);
        passwordErrorView = (TextView) findViewSafe(R.id.tv_guild_pwd_err);

        newNameEdit = (ClearEditText)findViewSafe(R.id.edt_new_guild_name);
        newNameEdit.setHint(R.string.guild_modify_name_hint);
        // 限制最大长度
        newNameEdit.setMaxLength(12);

        passwordEdit = (ClearEditText) findViewSafe(R.id.edt_guild_manager_password);
        passwordEdit.setHint(R.string.guild_manager_pwd_hint);
        // The password variation masks the typed characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setPasswordMode();

        confirmButton = (Button) findViewSafe(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        // Every checker and watcher receives this fragment instance, so each one acts on this
        // page's views.
        newNameEdit.addInputChecker(InputCheckers.createNotBlankChecker(new GuildNameInputListener(this)));
        passwordEdit.addInputChecker(InputCheckers.createNotBlankChecker(new GuildNamePasswordInputListener(this)));

        newNameEdit.addTextChangedListener(new GuildNameTextWatcher(this));
        passwordEdit.addTextChangedListener(new GuildNamePasswordTextWatcher(this));
    }

    private void hideNameError() {
        nameErrorView.setVisibility(View.GONE);
    }

    private void showNameError(CharSequence msg) {
        nameErrorView.setVisibility(View.VISIBLE);
        nameErrorView.setText(msg);
    }

    private void hidePasswordError() {
        passwordErrorView.setVisibility(View.GONE);
    }

    private void showPasswordError(CharSequence msg) {
        passwordErrorView.setVisibility(View.VISIBLE);
        passwordErrorView.setText(msg);
    }

    /**
     * Both flags start false and change only through setNameFilled and setPasswordFilled.
     */
    private boolean nameFilled;
    private boolean passwordFilled;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {
                // Errors from an earlier attempt are cleared before each new one, so stale
                // messages don't stay beside the fields.
                hideNameError();
                hidePasswordError();

                FragmentActivity activity = getActivity();
                // The dialog needs an Activity; if the fragment is detached, the click does
                // nothing.
                if (activity != null) {
                    new MessageDialog.Builder(activity)
                            .setTitle(app.getString(R.string.friendly_tips))
                            .setLeftButtonText(app.getString(R.string.guild_button_text_consider))
                            .setLeftButtonDismiss()
                            .setRightButtonText(app.getString(R.string.confirm))
                            .setRightButtonAction(new ApplyGuildNameConfirmListener(this))
                            .setContent(app.getString(R.string.guild_rename_confirm_content, maxRenameCount))
                            .create()
                            .show();
                }
                break;
            }
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // On success the label shows newName, which submitRename stored before sending. A
        // guild_info_change notification carries the new name to other screens, and then the page
        // closes.
        this.dismissLoading();
        currentNameView.setText(newName);
        ToastUtil.showToast(R.string.modify_success);

        // 通知帮会名字已修改
        Bundle data = new Bundle();
        data.putString("guild_name", newName);
        sendNotification("guild_info_change", data);

        onBackPressed();
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int stateCode, int errorCode, String errorDesc) {
        this.dismissLoading();
        // State codes from 5002000 to 5003999 are business errors. Code 5002650 puts the message
        // under the password field, 5002670 shows it as a toast, and any other code in the range,
        // for example 5002000, puts it under the name field. Codes outside the range, for example
        // 5004000, also end in a toast.
        if (stateCode >= 5002000 && stateCode <= 5003999) {
            switch (stateCode) {
                // 密码错误
                case 5002650:
                    showPasswordError(errorDesc);
                    break;
                case 5002670:
                    ToastUtil.showToastMessage(errorDesc);
                    break;
                default: {
                    showNameError(errorDesc);
                    break;
                }
            }
            return;
        }
        ToastUtil.showToastMessage(errorDesc);
    }

    /**
     * Static accessors for the input listeners and text watchers of this page.
     */
    public static Context getAppContext(ApplyModifyGuildNameFragment fragment) {
        return fragment.app;
    }

    public static void showNameError(ApplyModifyGuildNameFragment fragment, CharSequence msg) {
        fragment.showNameError(msg);
    }

    public static void hideNameErrorStatic(ApplyModifyGuildNameFragment fragment) {
        fragment.hideNameError();
    }

    public static void showPasswordError(ApplyModifyGuildNameFragment fragment, CharSequence msg) {
        fragment.showPasswordError(msg);
    }

    public static void hidePasswordErrorStatic(ApplyModifyGuildNameFragment fragment) {
        fragment.hidePasswordError();
    }

    public static void setNameFilled(ApplyModifyGuildNameFragment fragment, boolean filled) {
        fragment.nameFilled = filled;
    }

    public static void setPasswordFilled(ApplyModifyGuildNameFragment fragment, boolean filled) {
        fragment.passwordFilled = filled;
    }

    /**
     * 名称和密码都已填写时才可确定
     */
    public static void updateConfirmButton(ApplyModifyGuildNameFragment fragment) {
        fragment.confirmButton.setEnabled(fragment.nameFilled && fragment.passwordFilled);
    }

    /**
     * 提交改名请求
     */
    public static void submitRename(ApplyModifyGuildNameFragment fragment) {
        // The loading dialog shows before the input is read and is dismissed in onRequestFinished
        // or onRequestError.
        fragment.showLoading(R.string.dialog_modify_name_tips, true);
        // The trimmed name is stored in a field because onRequestFinished later displays and
        // broadcasts it. For input "  Abc " the request and the label both use "Abc".
        fragment.newName = fragment.newNameEdit.getText().toString().trim();
        String password = fragment.passwordEdit.getText().toString().trim();
        GameRequestManager requestManager = GameRequestManager.getInstance();
        String newName = fragment.newName;
        Request request = new Request(50068);
        request.setRequestPath("/api/guild.basic.rename");
        // The password key is added only when the trimmed password is non-empty, and its value is
        // what ToastUtil.encodePassword returns, not the typed text.
        if (!StringUtil.isEmpty(password)) {
            request.put("password", ToastUtil.encodePassword(password));
        }
        request.put("newName", newName);
        // The fragment is the listener, so the result arrives in onRequestFinished or
        // onRequestError.
        requestManager.execute(request, fragment);
    }
}
