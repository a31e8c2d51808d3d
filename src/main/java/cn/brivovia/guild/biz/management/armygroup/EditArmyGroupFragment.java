/*
 * Shows one army group and lets the user rename it, move it to another game, change its master or
 * dismiss it. onCreateView builds the page once, reads groupId from the arguments and starts the
 * detail load. Each server action first asks for the guild id through the guild_info_get_id
 * message. Replies are matched by request type in onRequestFinished and onRequestError: 50044 is
 * the detail load, 50046 the rename, and 50047 the dismissal, which shows the dismiss toast and
 * leaves the page. Helper callbacks outside the class reach private state through the static
 * accessors at the end. Any change sets dataChanged, and onDestroy then broadcasts list-refresh
 * and group-update notifications.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupInfoDetail;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import unnamed.CopyMenuHelper;
import unnamed.DeleteArmyGroupCallback;
import unnamed.EditArmyGroupBackHandler;
import unnamed.EditArmyGroupClickListener;
import unnamed.GameRequestManager;
import unnamed.HideKeyboardCallback;
import unnamed.MessageDialog;
import unnamed.PickGameLauncher;
import unnamed.RichTextBuilder;
import unnamed.SaveArmyGroupNameCallback;
import unnamed.SpinningDialog;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * Notifications this fragment subscribes to; onNotify acts only on guild_group_pick_game_completed
 * and ignores the rest.
 */
@RegisterNotifications({"guild_member_pick_completed", "guild_member_pick_completed", "guild_group_pick_game_completed"})
public class EditArmyGroupFragment extends GuildBaseFragment implements View.OnClickListener, RequestManager.RequestListener {
    // Read from the groupId argument in onCreateView and sent with every group request and with
    // the master-change page.
    long groupId;
    // Null until a 50044 reply carries a groupInfo parcel; the game picker opens only once it is
    // set, and the rename and destroy paths copy logo and announcement from it only when it is not
    // null.
    ArmyGroupInfoDetail groupDetail;
    TextView groupNameView;
    TextView masterNameView;
    private Button dismissButton;
    // Name typed in the rename dialog; the rename request sends it, and the label shows it only
    // after the 50046 reply succeeds.
    private String pendingGroupName;
    // Created on the first showLoadingDialog call and reused after that; it is closed on rename
    // success and on every request error.
    private SpinningDialog loadingDialog;
    // Set when the group was loaded or edited; other pages are told to refresh on destroy.
    boolean dataChanged = false;
    private TextView gameNameView;
    private SubToolBar toolBar;
    private View groupNameRow;
    private View belongGameRow;
    private View changeMasterRow;
    private TextView memberCountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls reuse contentView and do not
        // reload the detail.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_edit_group_fragment, null);

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new EditArmyGroupBackHandler(this);
            toolBar.setTitle(app.getString(R.string.guild_edit_group));

            groupNameView = (TextView) findViewSafe(R.id.tv_group_name);
            gameNameView = (TextView) findViewSafe(R.id.tv_belong_game);
            masterNameView = (TextView) findViewSafe(R.id.tv_group_master);
            dismissButton = (Button) findViewSafe(R.id.btn_dismiss_group);
            groupNameRow = findViewSafe(R.id.ll_group_name);
            belongGameRow = findViewSafe(R.id.ll_belong_game);
            changeMasterRow = findViewSafe(R.id.ll_change_group_master);
            memberCountView = (TextView) findViewSafe(R.id.tv_group_member_count);

            NGStateView ngStateView = (NGStateView) findViewSafe(R.id.special_container);
            ngStateView.setErrorClickListener(new EditArmyGroupClickListener(this));
            setStateView(ngStateView);


            dismissButton.setOnClickListener(this);
            groupNameRow.setOnClickListener(this);
            belongGameRow.setOnClickListener(this);
            changeMasterRow.setOnClickListener(this);

            // groupId must be set before requestGroupDetail, because the request reads it through
            // getGroupId.
            groupId = getBundleArguments().getLong("groupId");
            requestGroupDetail();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Puts the page in its loading state, asks for the guild id, then sends request 50044 for the
    // group's basic info. If the guild-id reply is null, nothing is sent and the page stays in the
    // loading state. reloadGroupInfo runs this same path again.
    private void requestGroupDetail() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if(bundle != null) {
                    Long guildId = bundle.getLong("guildId");
                    GameRequestManager requestManager = GameRequestManager.getInstance();
                    Request request = new Request(50044);
                    request.setRequestPath("/api/guild.group.basic.get");
                    request.put("guildId", guildId.longValue());
                    request.put("groupId", getGroupId(EditArmyGroupFragment.this));
                    request.put("type", 3);
                    // Both caches are off, so each load returns the server's current data rather
                    // than a stored copy.
                    request.setMemoryCacheEnabled(false);
                    request.setDataCacheEnabled(false);
                    requestManager.sendRequest(request, EditArmyGroupFragment.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_group_name:
                // The label's current text seeds the input, so the user edits the name that is
                // shown, which is either the loaded name or the last accepted rename.
                final String oldGroupName = groupNameView.getText().toString();
                MessageDialog.Builder dialogBuilder = new MessageDialog.Builder(getActivity());
                View defaultView = LayoutInflater.from(getActivity()).inflate(R.layout.guild_designation_dialog_input, null);
                dialogBuilder.setContentView(defaultView);
                defaultView.findViewById(R.id.text).setVisibility(View.GONE);
                final EditText mInputEt = (EditText) defaultView.findViewById(R.id.edit_text);
                // The new name is capped at 10 characters while typing.
                mInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                if (!StringUtil.isBlank(oldGroupName)) {
                    mInputEt.setText(oldGroupName);
                    mInputEt.setSelection(mInputEt.length());
                }
                // The whole text is selected, so the first keystroke replaces the old name.
                Selection.selectAll(mInputEt.getText());
                // Cancel hides the keyboard through HideKeyboardCallback; confirm hands the input
                // field to SaveArmyGroupNameCallback.
                MessageDialog messageDialog = dialogBuilder.setTitle(getString(R.string.guild_change_group_name)).setLeftButtonText(getString(R.string.cancel)).setRightButtonText(getString(R.string.confirm)).setLeftButtonConfirm(new HideKeyboardCallback(this, mInputEt)).setRightButtonAction(new SaveArmyGroupNameCallback(this, mInputEt)).create();
                // Not cancelable, so back and outside taps do not close it; only its buttons do.
                messageDialog.setCancelable(false);
                Window window = messageDialog.getWindow();
                // Resize mode keeps the input above the soft keyboard.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                messageDialog.show();
                break;
            case R.id.ll_belong_game:
                // The picker needs both the guild id and the current gameId. It opens only when
                // the id is not -1 and groupDetail has loaded; otherwise the tap does nothing. A
                // picked game is applied in onNotify.
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if(bundle != null) {
                            Long guildId = bundle.getLong("guildId");
                            if(guildId.longValue() != -1L && groupDetail != null) {
                                PickGameLauncher.getInstance().startPickGame(getEnvironment(), guildId, groupId, groupDetail.gameId);
                            }
                        }
                    }
                });
                break;
            case R.id.ll_change_group_master:
                // The master page expects the id under group_id, not groupId. It returns the new
                // master under member only after its server request succeeds.
                Bundle bundle = new Bundle();
                bundle.putLong("group_id", groupId);
                startFragmentForResult(ReplaceArmyChiefListFragment.class, bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            GuildMemberInfo replaceMember = bundle.getParcelable("member");
                            // When no member comes back, nothing changes. Otherwise the new master
                            // is recorded only locally in the label and in groupDetail, and the
                            // group is not reloaded.
                            if (replaceMember != null) {
                                masterNameView.setText(replaceMember.userName);
                                CopyMenuHelper.setupTextMenu(masterNameView);
                                if (groupDetail != null) {
                                    groupDetail.ownerUcid = replaceMember.ucId;
                                }
                                dataChanged = true;
                            }
                        }
                    }
                });
                break;
            case R.id.btn_dismiss_group:
                // After the guild id arrives, the confirm text is split into three coloured pieces
                // with the group name highlighted, and the confirm button hands the guild id to
                // DeleteArmyGroupCallback.
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            final Long armyId = bundle.getLong("guildId");
                            final String groupName = groupNameView.getText().toString();
                            String text = String.format(app.getString(R.string.guild_dismiss_group_confirm), groupName);
                            // Example: if the formatted text is "Dismiss Alpha?" and the name is
                            // "Alpha", startIndex is 8 and the three pieces are "Dismiss ",
                            // "Alpha" and "?".
                            int startIndex = text.indexOf(groupName);
                            SpannableStringBuilder confirmText = new RichTextBuilder(getActivity())
                                    .setColor(R.color.black_disabled)
                                    .append(text.subSequence(0, startIndex))
                                    .setColor(R.color.toast_content_text_second_color)
                                    .append(text.subSequence(startIndex, startIndex + groupName.length()))
                                    .setColor(R.color.black_disabled)
                                    .append((CharSequence) text.substring(startIndex + groupName.length())).text;
                            new MessageDialog.Builder(getActivity()).
                                    setTitle(getString(R.string.dialog_title_brivovia_office)).setCloseVisible(true)
                                    .setContent(confirmText)
                                    .setLeftButtonText(getString(R.string.guild_cancel_dismiss)).setLeftButtonDismiss()
                                    .setRightButtonText(getString(R.string.guild_confirm_dismiss)).setRightButtonAction(new DeleteArmyGroupCallback(EditArmyGroupFragment.this, armyId)).create().show();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        // Dispatches on the type number given to each Request when it was built.
        switch (request.getRequestType()) {
            case 50044:
                updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                // The class loader must be set before getParcelable, or the bundle cannot rebuild
                // the ArmyGroupInfoDetail parcel.
                data.setClassLoader(ArmyGroupInfoDetail.class.getClassLoader());
                groupDetail = data.getParcelable("groupInfo");
                // With no groupInfo in the reply, the page still switches to content and the
                // labels keep their earlier text.
                if (groupDetail != null) {
                    dataChanged = true;
                    groupNameView.setText(groupDetail.name);
                    gameNameView.setText(groupDetail.gameName);
                    masterNameView.setText(groupDetail.ownerName);
                    memberCountView.setText(String.valueOf(groupDetail.totalMember));
                    // The copy menu is set up again after each text change, here and wherever a
                    // label is updated.
                    CopyMenuHelper.setupTextMenu(groupNameView);
                    CopyMenuHelper.setupTextMenu(gameNameView);
                    CopyMenuHelper.setupTextMenu(masterNameView);
                    CopyMenuHelper.setupTextMenu(memberCountView);
                }
                break;
            case 50046:
                dismissLoadingDialog();
                groupNameView.setText(pendingGroupName);
                ToastUtil.showToast(R.string.guild_success_modify_group_name);
                CopyMenuHelper.setupTextMenu(groupNameView);
                dataChanged = true;
                // Chat screens are told about the new name right away; the logo and announcement
                // come from the loaded detail and are left unset while it is still null.
                BaseGroupInfo groupInfo = new BaseGroupInfo();
                groupInfo.groupId = groupId;
                groupInfo.groupName = pendingGroupName;
                // The detail's logo and announcement are copied only when it has loaded.
                if (groupDetail != null) {
                    groupInfo.groupLogoUrl = groupDetail.logoUrl;
                    groupInfo.announcement = groupDetail.announcement;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("baseGroupInfo", groupInfo);
                sendNotification("im_group_update_info", bundle);
                break;
            case 50047:
                ToastUtil.showToast(R.string.guild_success_dismiss);
                // This makes the list pages refresh when the fragment is destroyed.
                dataChanged = true;
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle data, int errorCode, int msgCode, String errorMessage) {
        dismissLoadingDialog();
        switch (request.getRequestType()) {
            case 50044:
                updateStateView(NGStateView.ViewState.ERROR, null, 0);
                break;
            case 50046:
                ToastUtil.showToastText(errorMessage);
                break;
            case 50047:
                ToastUtil.showToastText(errorMessage);
                break;
        }
    }

    private void dismissLoadingDialog() {
        // Does nothing when the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if ("guild_group_pick_game_completed".equals(notification.mId) && notification.mBundleData != null) {
            GuildGameInfo gameInfo = notification.mBundleData.getParcelable("guild_game_info");
            gameNameView.setText(gameInfo.name);
            CopyMenuHelper.setupTextMenu(gameNameView);
            groupDetail.gameId = gameInfo.gameId;
            groupDetail.logoUrl = gameInfo.logoUrl;
            dataChanged = true;
        }
    }

    @Override
    public void onDestroy() {
        // Sends nothing if no load or edit happened. Otherwise both group lists are told to
        // refresh, then im_group_update_info carries the shown name plus, once the detail has
        // loaded, its logo and announcement.
        if (dataChanged) {
            sendNotification("guild_army_refresh_group_list", null);
            sendNotification("guild_refresh_group_list", null);
            BaseGroupInfo groupInfo = new BaseGroupInfo();
            groupInfo.groupId = groupId;
            // The name is the one shown: the loaded name or the last accepted rename.
            groupInfo.groupName = groupNameView.getText().toString();
            if (groupDetail != null) {
                groupInfo.groupLogoUrl = groupDetail.logoUrl;
                groupInfo.announcement = groupDetail.announcement;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("baseGroupInfo", groupInfo);
            sendNotification("im_group_update_info", bundle);
        }
        super.onDestroy();
    }

    // Static accessors let helper callbacks outside this class read and change its state;
    // SaveArmyGroupNameResultListener reads the group id and pending name through them.
    public static String getPendingGroupName(EditArmyGroupFragment editArmyGroupFragment) {
        return editArmyGroupFragment.pendingGroupName;
    }

    public static long getGroupId(EditArmyGroupFragment editArmyGroupFragment) {
        return editArmyGroupFragment.groupId;
    }

    public static SubToolBar getToolBar(EditArmyGroupFragment editArmyGroupFragment) {
        return editArmyGroupFragment.toolBar;
    }

    // Runs the full load again, including the loading state.
    public static void reloadGroupInfo(EditArmyGroupFragment editArmyGroupFragment) {
        editArmyGroupFragment.requestGroupDetail();
    }

    // Returns the stored value, so a caller can assign it and use it in one expression.
    public static String setPendingGroupName(EditArmyGroupFragment editArmyGroupFragment, String pendingName) {
        editArmyGroupFragment.pendingGroupName = pendingName;
        return pendingName;
    }

    public static void showLoadingDialog(EditArmyGroupFragment editArmyGroupFragment) {
        // Does nothing while getActivity returns null. The dialog is built once, and its message
        // is reset on every show.
        FragmentActivity context = editArmyGroupFragment.getActivity();
        if (context != null) {
            if (editArmyGroupFragment.loadingDialog == null) {
                editArmyGroupFragment.loadingDialog = new SpinningDialog(context, editArmyGroupFragment.getActivity().getString(R.string.guild_setting_loading_text), true);
            }
            editArmyGroupFragment.loadingDialog.setMessage(editArmyGroupFragment.app.getString(R.string.guild_setting_loading_text));
            editArmyGroupFragment.loadingDialog.show();
        }
    }
}
