/*
 * Guild settings hub whose entries lead to guild info, prefix, admin titles, member levels,
 * permissions, join condition, password change and dismissal. The arguments bundle supplies the
 * guild id, a privilege list and role types, which decide what is shown. Role 9 (president)
 * reveals the password and permissions entries, and a privilege whose code equals the dismiss
 * string reveals the dismiss button. Current guild info is fetched by message and fills the
 * join-condition and prefix labels. A new join condition is applied locally at once and sent as
 * request 50056, then rolled back if that request fails. Dismissal sends request 50037 with the
 * guild id and a password. A wrong-password error reopens a password dialog that shows an error
 * tip.
 */
package cn.brivovia.guild.biz.management.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.ToastAndAssetUtil;
import unnamed.DismissGuildConfirmCallback;
import unnamed.GuildSettingDismissListener;
import unnamed.EmptyConfirmCallback;
import unnamed.GuildSettingCloseCallback;
import unnamed.HideKeyboardCallbackD;
import unnamed.SaveEditTextCallbackB;
import unnamed.HideKeyboardCallbackC;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.GuildSettingBackHandler;
import unnamed.MessageDialog;
import unnamed.NetworkChecker;
import unnamed.HideKeyboardCallbackB;
import unnamed.SaveEditTextCallbackA;
import unnamed.HideKeyboardCallbackA;
import unnamed.ToastUtil;

/**
 * 公会设置页面
 */
public class GuildSettingFragment extends GuildBaseFragment implements View.OnClickListener, View.OnTouchListener, RequestManager.RequestListener {

    /**
     * Scrolled back to the top whenever the page reloads.
     */
    private ScrollView scrollView;

    /**
     * toolBar
     */
    private SubToolBar toolBar;

    /**
     * 修改公会前缀
     */
    TextView prefixText;

    /**
     * 申请加入条件
     */
    private TextView joinAuthText;

    /**
     * 修改密码，仅会长可见
     */
    private View passwordSettingView;

    /**
     * 解散按钮，有解散权限时可见
     */
    private TextView dismissButton;

    /**
     * 当前的公会信息
     */
    GuildInfo guildInfo;

    /**
     * 申请加入条件的选项文字
     */
    private String []joinAuthChoices ;

    /**
     * Read from the arguments and put into the bundle for every sub-page opened in onClick.
     */
    private long guildId;

    /**
     * 修改前的加入条件，保存失败时用于恢复
     */
    int joinPermission = 1;

    /**
     * Activity captured at view creation; used to build the password dialogs and to hide the
     * keyboard.
     */
    private Context context;

    /**
     * 权限管理入口，仅会长可见
     */
    private View positionsTipsView;

    /**
     * 是否会长
     */
    private boolean isPresident = false;

    /**
     * Builds the view only once while contentView is null; later calls reuse the cached tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (contentView == null) {
            context = getActivity();
            contentView = inflater.inflate(R.layout.guild_setting, null);

            scrollView = (ScrollView) findViewSafe(R.id.settingScrollViewID);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new GuildSettingBackHandler(this);
            toolBar.setTitle(app.getString(R.string.guild_settings));
            toolBar.setMoreVisible(true);

            contentView.findViewById(R.id.guild_info_setting).setOnClickListener(this);
            contentView.findViewById(R.id.guild_edit_prefix).setOnClickListener(this);
            positionsTipsView = contentView.findViewById(R.id.guild_management_positions_tips);
            positionsTipsView.setOnClickListener(this);
            contentView.findViewById(R.id.guild_admin_title_setting).setOnClickListener(this);
            contentView.findViewById(R.id.guild_member_level_setting).setOnClickListener(this);
            contentView.findViewById(R.id.guild_join_auth_setting).setOnClickListener(this);
            passwordSettingView = contentView.findViewById(R.id.guild_password_setting);
            passwordSettingView.setOnClickListener(this);
            dismissButton = (TextView) findViewSafe(R.id.guild_dismiss);
            dismissButton.setOnClickListener(this);

            prefixText = (TextView) contentView.findViewById(R.id.tv_guild_current_prefix);
            joinAuthText = (TextView) contentView.findViewById(R.id.guild_join_auth_type);
            joinAuthChoices = getResources().getStringArray(R.array.guild_setting_join_auth_choices);

            Bundle bundle = getBundleArguments();
            guildId = bundle.getLong("guildId");

            Privilege privilege = bundle.getParcelable("myPrivilege");
            // A null role array leaves the user marked as not president.
            int[] myRoleArray = bundle.getIntArray("myRoleTypes");
            boolean isPresident = false;
            if (myRoleArray != null) {
                for (int i = 0; i < myRoleArray.length; i++) {
                    // Stops at the first 9. For example, role types {3, 9, 1} mark the user as
                    // president after two steps.
                    if (myRoleArray[i] == 9) { //会长
                        isPresident = true;
                        break;
                    }
                }
            }
            // Kept in the field so onClick can pass is_president to sub-pages as 1 or 0.
            this.isPresident = isPresident;
            if (privilege != null && privilege.privilegeInfoList != null) {
                boolean dismiss = false;
                for (PrivilegeInfo privilegeInfo : privilege.privilegeInfoList) {
                    // A privilege counts as dismiss when its code equals the value_dismiss string
                    // resource.
                    if (app.getString(R.string.value_dismiss).equals(privilegeInfo.code)) {
                        dismiss = true;
                        break;
                    }
                }
                // Only ever makes the button visible. Without the dismiss privilege, it keeps
                // whatever visibility the layout gives it.
                if (dismiss && dismissButton != null) {
                    dismissButton.setVisibility(View.VISIBLE);
                }
            }
            // For non-presidents the password entry is left as the layout sets it, and only the
            // permissions entry is hidden explicitly.
            if (isPresident) {
                passwordSettingView.setVisibility(View.VISIBLE);
                positionsTipsView.setVisibility(View.VISIBLE);
            } else {
                positionsTipsView.setVisibility(View.GONE);
            }

            // Asks for the current guild info. The reply is used only when its result flag is
            // true, and it replaces guildInfo, which the join-condition handlers read later.
            sendMessageForResult("guild_info_get_info", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle != null) {
                        boolean result = bundle.getBoolean("result");
                        GuildInfo guildInfo = bundle.getParcelable("guild_info");
                        if (result) {
                            GuildSettingFragment.this.guildInfo = guildInfo;
                            updateJoinAuthText(getGuildInfo(GuildSettingFragment.this).joinPermisson);

                            //更新前缀
                            String prefixStr = getGuildInfo(GuildSettingFragment.this).prefix;
                            // An empty or missing prefix leaves the label as it is.
                            if (prefixText != null && !TextUtils.isEmpty(prefixStr)) {
                                prefixText.setText(prefixStr);
                            }
                        }
                    }
                }
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Maps a 1-based join permission onto the choice array and resets any value out of range to 1.
     * With three choices, 2 shows choices[1], while 0 or 4 both show choices[0].
     */
    private void updateJoinAuthText(int perm) {
        if (joinAuthText == null || joinAuthChoices == null)
            return;
        if (perm <= 0 || perm > joinAuthChoices.length) {
            perm = 1;
        }
        joinAuthText.setText(joinAuthChoices[perm-1]);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle per click, carrying the guild id and the president flag to whichever
        // sub-page is opened.
        Bundle bundle = new Bundle();
        bundle.putLong("guildId", guildId);
        bundle.putInt("is_president", isPresident ? 1 : 0);
        switch (v.getId()) {
            case R.id.guild_info_setting:
                startFragment(GuildInfoSettingsFragment.class, bundle);
                break;
            case R.id.guild_edit_prefix:
                // The current label text is passed as the starting prefix. The returned prefix
                // updates only the label, not guildInfo.
                bundle.putString("prefix", prefixText.getText().toString());
                startFragmentForResult(GuildEditPrefixFragment.class, bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            String prefix = bundle.getString("prefix");
                            prefixText.setText(prefix);
                        }
                    }
                });
                break;
            case R.id.guild_admin_title_setting:
                startFragment(GuildAdminTitleSettingFragment.class, bundle);
                break;
            case R.id.guild_member_level_setting:
                startFragment(GuildMemberLevelSettingFragment.class, bundle);
                break;
            case R.id.guild_management_positions_tips: //权限设置
                startFragment(GuildAuthorityManagementFragment.class, bundle);
                break;
            case R.id.guild_join_auth_setting: //申请加入条件
                bundle.putStringArray("OptionLabels", getResources().getStringArray(R.array.guild_setting_join_auth_choices)); //申请加入条件列表
                // The values "1" to "3" pair with the labels by position, so the chosen value is
                // the 1-based permission number.
                bundle.putStringArray("OptionValues", new String[]{"1", "2", "3"});
                bundle.putString("PageTitle", app.getString(R.string.guild_setting_join_authentication));
                int perm = 1;
                if (guildInfo != null)
                    perm = guildInfo.joinPermisson;
                // Same range clamp as updateJoinAuthText, so the preselected value always names an
                // existing label.
                if (perm <= 0 || perm > joinAuthChoices.length) {
                    perm = 1;
                }
                bundle.putString("SelectedValue", String.valueOf(perm));
                startFragmentForResult(GuildOptionFragment.class, bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            int perm = Integer.valueOf(bundle.getString("result"));
                            // Does nothing when guild info has not loaded yet or the choice equals
                            // the current permission.
                            if (guildInfo != null && guildInfo.joinPermisson != perm) {
                                // Saves the old value for rollback, then updates the model and
                                // label before the server answers. For example, going from 1 to 3
                                // leaves joinPermission = 1 and the label on the third choice; if
                                // the request fails, onRequestError puts back 1.
                                joinPermission = guildInfo.joinPermisson;
                                guildInfo.joinPermisson = perm;
                                updateJoinAuthText(perm);
                                GameRequestManager requestManager = GameRequestManager.getInstance();
                                long guildID = guildInfo.guildID;
                                Request request = new Request(50056);
                                request.setRequestPath("/api/guild.basic.updateGuild");
                                request.put("guildId", guildID);
                                request.put("joinPermission", perm);
                                // Both caches are off, so the update always reaches the server.
                                request.setMemoryCacheEnabled(false);
                                request.setDataCacheEnabled(false);
                                requestManager.execute(request, GuildSettingFragment.this);
                            }
                        }
                    }
                });
                break;
            case R.id.guild_password_setting: //修改密码
                startFragment(GuildPasswordModifyFragment.class, bundle);
                break;
            case R.id.guild_dismiss: //解散

                // First confirmation only. The right button's callback holds this fragment and
                // carries the next step.
                MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
                builder.setTitle(app.getString(R.string.dialog_title_brivovia_office)).enableCancel()
                    .setContent(app.getString(R.string.guild_setting_dismiss_guild_content))
                    .setLeftButtonText(app.getString(R.string.guild_button_text_consider))
                    .setRightButtonText(app.getString(R.string.guild_setting_dismiss_confirm)).setRightButtonAction(new GuildSettingCloseCallback(this))
                    .create().show();
                
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard on press-down and returns false, so the touch still reaches the
        // touched view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ToastUtil.hideInputMethod(context, joinAuthText.getWindowToken());
        }

        return false;
    }

    @Override
    public final void reloadPage() {
        super.reloadPage();
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        if (contentView != null && isAdded()) {
            switch (request.getRequestType()) {
                case 50037:
                    // The loading indicator is only up for dismissal, so only this branch removes
                    // it.
                    dismissLoading();

                    // 解散提示
                    String title = app.getString(R.string.dialog_title_brivovia_office);
                    MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
                    // The completion dialog has no left button, hides the close control and
                    // disables cancel, so the only way out is the right button's callback.
                    builder.setTitle(title).enableCancel().setContent(app.getString(R.string.guild_setting_dismiss_done_content))
                            .clearLeftButton().setCloseVisible(false).disableCancel().setRightButtonText(app.getString(R.string.guild_setting_dismiss_done_back_to_guild_home))
                            .setRightButtonAction(new DismissGuildConfirmCallback(this))
                            .setDismissListener(new GuildSettingDismissListener(this))
                            .create().show();

                    break;
                case 50056:
                    // The join-condition update showed no loading indicator, so success is
                    // reported only with a tick toast.
                    ToastAndAssetUtil.showToast(app.getString(R.string.save_success), ToastAndAssetUtil.ToastType.tick);
                    break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorData, int errorCode, int bizErrorCode, String errorDesc) {
        switch (request.getRequestType()) {
            case 50037:
                // When detached, the error is dropped without touching the UI or the loading
                // indicator.
                if (contentView == null || !isAdded()) {
                    break;
                }
                dismissLoading();
                // Error code 5002650 (wrong password, per the comment) rebuilds the same password
                // dialog as showDismissDialog, with the error tip made visible.
                if (errorCode == 5002650) { //密码错误
                    MessageDialog.Builder builder = new MessageDialog.Builder(context);
                    View input = LayoutInflater.from(context).inflate(R.layout.guild_input_password_comfirm_dialog, null);
                    TextView error = (TextView) input.findViewById(R.id.input_password_error_tips);
                    error.setVisibility(View.VISIBLE);
                    error.setText(app.getString(R.string.password_error_and_retry));
                    builder.setContentView(input);
                    TextView text = (TextView) input.findViewById(R.id.text);
                    text.setText(R.string.guild_dismiss_confirm_dialog_content);
                    final EditText confirmPassword = (EditText) input.findViewById(R.id.confirm_password);
                    builder.setTitle(app.getString(R.string.dialog_title_brivovia_office)).setCloseListener(new HideKeyboardCallbackA(this, input))
                            .setLeftButtonText(app.getString(R.string.cancel)).setLeftButtonConfirm(new HideKeyboardCallbackB(this, input))
                            .setRightButtonText(app.getString(R.string.confirm)).setRightButtonAction(new SaveEditTextCallbackA(this, confirmPassword)).create().show();
                } else {
                    // Any other failure is shown in an information dialog, using the generic
                    // failure text when no message can be built.
                    String message = ErrorMessages.getErrorMessage(errorCode, errorDesc);
                    if (TextUtils.isEmpty(message)) {
                        message = app.getString(R.string.guild_setting_operate_fail_tips);
                    }

                    String title = app.getString(R.string.dialog_title_brivovia_office);
                    MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
                    builder.setTitle(title).enableCancel().setContent(message).clearLeftButton()
                            .setRightButtonText(app.getString(R.string.dialog_button_text_i_know))
                            .setRightButtonAction(new EmptyConfirmCallback(this))
                            .create().show();
                }
                break;
            case 50056:
                //恢复原来的加入条件
                guildInfo.joinPermisson = joinPermission;
                updateJoinAuthText(joinPermission);

                ToastAndAssetUtil.showToast(app.getString(R.string.save_fail), ToastAndAssetUtil.ToastType.sigh);
                break;
        }
    }

    private void dismissGuild(long guildId, String password) {
        // Offline, the user only sees a toast. No loading indicator is shown and no request is
        // sent.
        if (!NetworkChecker.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(R.string.mobile_no_network);
            return;
        }

        // The loading indicator is taken down in the 50037 branches of the two callbacks.
        showLoading(R.string.guild_dismiss_loading_text, true);
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(50037);
        request.setRequestPath("/api/guild.basic.dismiss");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("password", password);
        requestManager.execute(request, this);
    }

    /**
     * 显示密码输入对话框
     */
    private void showDismissDialog() {
        // Builds a password prompt; the right button's callback receives the password field, so it
        // can read what was typed.
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        View input = LayoutInflater.from(context).inflate(R.layout.guild_input_password_comfirm_dialog, null);
        builder.setContentView(input);
        TextView text = (TextView) input.findViewById(R.id.text);
        text.setText(R.string.guild_dismiss_confirm_dialog_content);
        final EditText confirmPassword = (EditText) input.findViewById(R.id.confirm_password);
        
        builder.setTitle(app.getString(R.string.dialog_title_brivovia_office)).setCloseListener(new HideKeyboardCallbackC(this, input))
            .setLeftButtonText(app.getString(R.string.cancel)).setLeftButtonConfirm(new HideKeyboardCallbackD(this, input))
            .setRightButtonText(app.getString(R.string.confirm)).setRightButtonAction(new SaveEditTextCallbackB(this, confirmPassword)).create().show();
        
    }

    /**
     * Static entry points giving callback objects that hold this fragment access to its private
     * dismiss steps and state.
     */
    public static void showDismissDialog(GuildSettingFragment self) {
        self.showDismissDialog();
    }

    public static void dismissGuild(GuildSettingFragment self, long guildId, String password) {
        self.dismissGuild(guildId, password);
    }

    public static SubToolBar getToolBar(GuildSettingFragment self) {
        return self.toolBar;
    }

    public static GuildInfo getGuildInfo(GuildSettingFragment self) {
        return self.guildInfo;
    }
}
