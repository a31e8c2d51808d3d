/*
 * Collects a group name, a game and a chief, then asks the server to create a guild group. The
 * game is chosen through a picker whose result comes back as the "guild_group_pick_game_completed"
 * notification; the chief comes back as a fragment result. Both handlers rerun updateSubmitState,
 * which copies the typed name into groupName and enables the confirm button. Confirm fetches the
 * guild id and sends the create request. On success, two list refreshes are broadcast and the
 * screen closes.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupGamePickDelegate;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.CopyMenuHelper;
import unnamed.CreateArmyGroupBackHandler;
import unnamed.GameRequestManager;
import unnamed.GroupNameTextWatcher;
import unnamed.PickGameLauncher;
import unnamed.SpinningDialog;
import unnamed.ToastUtil;
import unnamed.StringUtil;

/**
 * 创建战队分组
 */
@RegisterNotifications({"guild_member_pick_completed", "guild_group_pick_game_completed"})
public class CreateArmyGroupFragment extends GuildBaseFragment implements View.OnClickListener, RequestManager.RequestListener {
    private Button confirmButton;
    private EditText groupNameEdit;
    private TextView gameNameView;
    TextView chiefNameView;

    private View gameLayout;
    private View chiefLayout;
    private SpinningDialog loadingDialog;
    private SubToolBar toolBar;

    // Form state read by the create request. groupName is copied from the edit text only inside
    // updateSubmitState. gameId and logoUrl come from the game pick and ownerUcid from the chief
    // pick; zero in gameId or ownerUcid counts as not chosen.
    String groupName;
    long gameId;
    String logoUrl;
    long ownerUcid;

    /**
     * 分组名称输入框
     */
    public static EditText getGroupNameEdit(CreateArmyGroupFragment fragment) {
        return fragment.groupNameEdit;
    }

    // Gives code outside the instance the toolbar, as getGroupNameEdit does for the name field.
    public static SubToolBar getToolBar(CreateArmyGroupFragment fragment) {
        return fragment.toolBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are wired only while contentView is null, so this runs once per
        // content view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_create_group_fragment, null);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new CreateArmyGroupBackHandler(this);
            toolBar.setTitle(app.getString(R.string.guild_create_group));
            toolBar.hideImMessage();

            confirmButton = (Button) findViewSafe(R.id.btn_confirm);
            groupNameEdit = (EditText) findViewSafe(R.id.et_group_name);
            gameNameView = (TextView) findViewSafe(R.id.tv_belong_game);
            chiefNameView = (TextView) findViewSafe(R.id.tv_group_master);
            gameLayout = findViewSafe(R.id.ll_belong_game);
            chiefLayout = findViewSafe(R.id.ll_change_group_master);
            gameLayout.setOnClickListener(this);
            chiefLayout.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            groupNameEdit.addTextChangedListener(new GroupNameTextWatcher(this));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Each action first hides the keyboard opened by the name field.
        switch (v.getId()) {
            case R.id.btn_confirm:
                //创建分组
                ToastUtil.hideSoftInput(getActivity(), groupNameEdit.getWindowToken());
                // The dialog stays up until onRequestFinished or onRequestError dismisses it.
                showLoadingTip(R.string.group_creating);
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultBundle) {
                        if (resultBundle != null) {
                            Long guildId = resultBundle.getLong("guildId");
                            // The request uses the fields as last stored, so groupName holds the
                            // text as of the last updateSubmitState run. Caching is turned off so
                            // the create is neither answered from nor kept in the request caches.
                            Request request = new Request(50052);
                            request.setRequestPath("/api/guild.group.basic.create");
                            request.put("name", groupName);
                            request.put("logoUrl", logoUrl);
                            request.put("guildId", guildId.longValue());
                            request.put("gameId", gameId);
                            request.put("ownerUcid", ownerUcid);
                            request.setMemoryCacheEnabled(false);
                            request.setDataCacheEnabled(false);
                            GameRequestManager.getInstance().sendRequest(request, CreateArmyGroupFragment.this);
                        }
                    }
                });
                break;
            case R.id.ll_belong_game:
                ToastUtil.hideSoftInput(getActivity(), groupNameEdit.getWindowToken());
                //选择所属游戏
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultBundle) {
                        if (resultBundle != null) {
                            final Long guildId = resultBundle.getLong("guildId");
                            // The picker opens only for a guild id other than -1; the Long is
                            // unboxed for the comparison.
                            if (guildId != -1) {
                                PickGameLauncher pt = PickGameLauncher.getInstance();
                                Environment environment = getEnvironment();
                                // The delegate carries the guild id, the create mode and the
                                // current gameId as the initial selection. It must be set on the
                                // shared launcher before PickGameFragment starts, and the choice
                                // returns through onNotify, not here.
                                ArmyGroupGamePickDelegate d = new ArmyGroupGamePickDelegate();
                                d.guildId = guildId;
                                d.pickType = ArmyGroupGamePickDelegate.PICK_TPYE_CREATE;
                                if (gameId != -1) {
                                    d.initSelectedId = gameId;
                                }
                                pt.delegate = d;
                                environment.startFragment(PickGameFragment.class.getName(), null);
                            }
                        }
                    }
                });
                break;
            case R.id.ll_change_group_master:
                ToastUtil.hideSoftInput(getActivity(), groupNameEdit.getWindowToken());
                //选择战队队长
                startFragmentForResult(PickArmyChiefListFragment.class, new Bundle(), new IResultListener() {
                    @Override
                    public void onResult(Bundle resultBundle) {
                        // The chief picker returns its choice under "selectedArmyChief"; a null
                        // result bundle leaves the chief unchanged.
                        if (resultBundle != null) {
                            GuildMemberInfo member = resultBundle.getParcelable("selectedArmyChief");
                            chiefNameView.setText(member.userName);
                            CopyMenuHelper.setupTextMenu(chiefNameView);
                            // The member's ucId becomes ownerUcid, one of the three values
                            // updateSubmitState requires.
                            ownerUcid = member.ucId;
                            updateSubmitState();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private boolean updateSubmitState() {
        //提交按钮转态检查
        groupName = groupNameEdit.getText().toString();
        // All three must hold: for name "A", gameId 12 and ownerUcid 0 the result is false and
        // confirm stays disabled.
        boolean flag = !StringUtil.isBlank(groupName) && gameId != 0 && ownerUcid != 0;
        if (flag) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
        return flag;
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Runs for every request type, so the dialog closes before the type is checked.
        dismissLoading();
        switch (request.getRequestType()) {
            case 50052:
                ToastUtil.hideSoftInput(app, groupNameEdit.getWindowToken());
                ToastUtil.showToast(R.string.success_create_group);
                // Both list screens are told to reload; ArmyGroupListFragment listens for the
                // first id and reloads from its first page.
                sendNotification("guild_army_refresh_group_list", null);
                sendNotification("guild_refresh_group_list", null);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int stateCode, int errCode, String errMsg) {
        dismissLoading();
        switch (request.getRequestType()) {
            case 50052:
                // Shows the server's message; the form keeps its values so the user can submit
                // again.
                ToastUtil.showTextToast(errMsg);
                break;
            default:
                break;
        }
    }

    @Override
    public final void showLoadingTip(int msgId) {
        // The dialog is built once, with the first message id. Later calls reuse it with that
        // text, and a dialog already showing is not shown twice.
        if (loadingDialog == null) {
            loadingDialog = new SpinningDialog(getActivity(), getActivity().getString(msgId), true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showWithAnimation();
        }
    }

    @Override
    public final void dismissLoading() {
        // Does nothing when no dialog exists yet or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissWithAnimation();
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Only the game-pick notification is handled. It sets the game name, gameId and logoUrl
        // from the returned GuildGameInfo and rechecks the submit state; a notification without
        // data is ignored.
        if ("guild_group_pick_game_completed".equals(notification.mId)) {
            if (notification.mBundleData != null) {
                GuildGameInfo gameInfo = notification.mBundleData.getParcelable("guild_game_info");
                gameNameView.setText(gameInfo.name);
                CopyMenuHelper.setupTextMenu(gameNameView);
                gameId = gameInfo.gameId;
                logoUrl = gameInfo.logoUrl;
                updateSubmitState();
            }
        }
    }

    // Returns whether the form is complete; as a side effect it refreshes groupName and the
    // confirm button's enabled state.
    public static boolean isSubmitEnabled(CreateArmyGroupFragment guildForGroupCreateFragment) {
        return guildForGroupCreateFragment.updateSubmitState();
    }
}
