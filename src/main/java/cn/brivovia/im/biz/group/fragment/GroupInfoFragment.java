/*
 * Shows a regular group's details to the signed-in account and sends each tap to a follow-up
 * screen or action. refreshGroupInfo puts the page into a loading state and sends a member-search
 * request built from the account ucid and the group id and type in the arguments.
 * GroupInfoRequestListener is handed this fragment, and bindGroupInfo fills the views from the
 * result, which must be a GroupInfo because it is cast. onClick dispatches on the view id and
 * hands unknown ids to the base class. The static helpers let the confirm, result and callback
 * classes reach the private host activity, the state view and the stored groupInfo. A successful
 * quit ends in onQuitGroupSuccess, which QuitGroupResultListener calls.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.json.JSONObject;

import jiuyou.gx.R;

import unnamed.AppUtils;
import unnamed.ChatConstants;
import unnamed.GroupRequests;
import unnamed.MessageDialog;
import unnamed.GroupCardNameRequestCallback;
import unnamed.GroupInfoRequestListener;
import unnamed.ImManager;
import unnamed.ToastUtil;
import unnamed.SpinningDialog;
import unnamed.NicknameCancelKeyboardHider;
import unnamed.NicknameSubmitListener;
import unnamed.QuitGroupConfirmListener;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.AccountState;
import unnamed.StatManager;

/**
 * 群信息Fragment
 */
public class GroupInfoFragment extends BaseGroupInfoFragment {

    /**
     * Bundle key under which refreshGroupInfo reads the target group id; the group type is read
     * under the literal "type" key rather than groupTypeKey.
     */
    public final String groupIdKey = "groupId";
    public final String groupTypeKey = "groupType";

    /**
     * Set in onAttach and null before it; used to build dialogs and inflate the nickname editor,
     * and exposed through getHostActivityOf.
     */
    private Activity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeping the activity lets click handlers and the static helpers build dialogs without
        // going through getActivity().
        hostActivity = activity;
    }

    @Override
    public final void refreshGroupInfo() {
        setTitle(getString(R.string.group_title));

        // Loading is shown before the request goes out, so the page is not blank while the
        // response is pending; bindGroupInfo later makes the scroll container visible.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        Bundle bundle = getBundleArguments();
        // Assumes account info is present; the ucid identifies whose membership and role the
        // search returns.
        long ucid = AccountState.getInstance().getAccountInfo().getUcid();
        long groupId = bundle.getLong(groupIdKey);
        // A missing "type" argument reads as 0 and goes through the same support check as any
        // other value.
        int groupType = bundle.getInt("type");
        if (!BaseGroupInfo.isSupportedGroupType(groupType)) {
            // Unsupported types are requested as type 1, so for example a type the base class
            // rejects still loads as a regular group instead of failing the request.
            groupType = 1;
        }

        // The listener holds this fragment and is where the response comes back, into
        // bindGroupInfo or the state view.
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGroupMemberSearchRequest(ucid,
                groupId, groupType), new GroupInfoRequestListener(this));
    }

    @Override
    public void bindGroupInfo(BaseGroupInfo groupInfo) {
        // Returns without touching views when detached, since getString would fail, or when there
        // is no result, leaving the current state view in place.
        if (getActivity() == null) return;
        if (groupInfo == null) return;
        // The cast comes before groupInfo is stored, so a non-GroupInfo result throws here and
        // leaves the previous data untouched.
        GroupInfo info = (GroupInfo) groupInfo;
        this.groupInfo = groupInfo;
        scrollContainer.setVisibility(View.VISIBLE);
        logoImage.setImageUrlWithOptions(this.groupInfo.groupLogoUrl, null);
        nameText.setText(info.groupName);
        // Hidden groups show a placeholder text instead of their number.
        if (info.isHiddenGroupId) {
            idText.setText(getString(R.string.group_hidden_id));
        } else {
            idText.setText(getString(R.string.group_id, info.groupId));
        }
        // A gameId of 0 or less means no bound game: the row is disabled so it does not deliver
        // clicks to openGameDetail, and its arrow is hidden.
        if (info.gameId < 1) {
            gameBindingName.setText(R.string.group_not_bound_to_a_game);
            gameBindingLayout.setEnabled(false);
            gameBindingIndicator.setVisibility(View.GONE);
        } else {
            gameBindingName.setText(info.gameName);
            gameBindingLayout.setEnabled(true);
            gameBindingIndicator.setVisibility(View.VISIBLE);
        }
        memberCountText.setText(String.valueOf(info.totalMember));
        cardText.setText(info.groupCardName);
        announcementDetail.setText(info.announcement);

        showSummary(groupInfo);
        showTags(groupInfo);

        // The quit button appears only for members; its click goes to the btn_bottom case.
        if (this.groupInfo.isJoined()) {
            bottomButton.setText(getString(R.string.group_quit));
            bottomButton.setVisibility(View.VISIBLE);
        } else {
            // 未加入该群时，不显示按钮
            bottomButton.setVisibility(View.GONE);
        }

        // Only in this branch are the announcement and summary rows given this fragment as click
        // listener, so other members see them without arrows and cannot open the editors from
        // here.
        if (info.isOwner() || info.isManager()) {
            announcementIndicator.setVisibility(View.VISIBLE);
            announcementLayout.setOnClickListener(this);
            summaryIndicator.setVisibility(View.VISIBLE);
            summaryLayout.setOnClickListener(this);
            // 群主和管理员显示管理按钮
            setSubTitle("管理");
        }
        // Card, invite and tag rows are wired for every viewer, whatever the role.
        cardLayout.setOnClickListener(this);
        inviteFriendLayout.setVisibility(View.VISIBLE);
        inviteFriendLayout.setOnClickListener(this);

        tagListLayout.setOnClickListener(this);
        // Runs after groupInfo has been replaced, so it sees the freshly bound data.
        refreshGroupState();
    }

    @Override
    public final void onHeaderReady() {
        // Nothing opens until data has been bound; the management page gets the whole group object
        // as a parcel.
        if (groupInfo != null) {
            Bundle args = new Bundle();
            args.putParcelable("groupInfo", groupInfo);
            startFragment(GroupManageFragment.class, args);

            StatManager.getInstance().recordStatKey("pg_imgrpmng`imltszy_all`ptq`");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_group_game_binding: {
                openGameDetail();
                break;
            }
            case R.id.btn_bottom: {
                // 退出群操作
                if (groupInfo != null) {
                    StatManager.getInstance().recordStatKey("btn_imquitgrp`imltszy_all`ptq`");

                    // Owners go straight to startQuitGroup without the confirmation dialog; the
                    // call passes both the bound group's id and the inherited groupId field.
                    if (groupInfo.isOwner()) {
                        startQuitGroup(groupInfo.groupId, groupId, groupInfo.groupType);
                    } else {
                        // Other members must confirm first; QuitGroupConfirmListener receives this
                        // fragment and starts the quit from there.
                        new MessageDialog.Builder(hostActivity)
                                .hideTitleBar()
                                .setContent(hostActivity.getString(R.string.group_quit_prompt))
                                .setRightButtonVisible(true)
                                .clearLeftButton()
                                .setLeftButtonText(hostActivity.getString(R.string.cancel))
                                .setRightButtonText(hostActivity.getString(R.string.confirm))
                                .setLeftButtonDismiss()
                                .setRightButtonAction(new QuitGroupConfirmListener(this))
                                .create()
                                .show();
                    }
                }
                break;
            }
            case R.id.layout_group_member_list: {
                if (groupInfo != null) {
                    Bundle args = new Bundle();
                    // The member list reads the same "groupId" and "type" keys that
                    // refreshGroupInfo uses.
                    args.putLong("groupId", groupInfo.groupId);
                    args.putInt("type", groupInfo.groupType);
                    startFragment(GroupMemberListFragment.class, args);

                    StatManager.getInstance().recordStatKey("pg_imgrpmbr`imltszy_all``");
                }
                break;
            }
            case R.id.layout_group_tag_list: {
                if (null != groupInfo) {
                    JSONObject params = new JSONObject();
                    // The page is opened with a JSON object carrying the group id and type under
                    // "groupId" and "groupType".
                    ToastUtil.put(params, "groupId", groupInfo.groupId);
                    ToastUtil.put(params, "groupType", groupInfo.groupType);
                    AppUtils.switchToPage("common", params, "/star/grouptag.html");
                }
                break;
            }
            case R.id.layout_group_invite_friend: {
                if (groupInfo != null) {
                    String statStr;
                    // Owner is checked before manager, so an account that is both logs the owner
                    // key.
                    if (groupInfo.isOwner()) {
                        statStr = "btn_invitefri`qzl_all`qz`";
                    } else if (groupInfo.isManager()) {
                        statStr = "btn_invitefri`qzl_all`gly`";
                    } else {
                        statStr = "btn_invitefri`qzl_all`ptcy`";
                    }
                    StatManager.getInstance().recordStatKey(statStr);

                    Bundle args = new Bundle();
                    args.putLong("groupId", groupInfo.groupId);
                    startFragment(ChooseFriendFragment.class, args);
                }
                break;
            }
            case R.id.layout_group_card: {
                // 显示修改名片昵称对话框
                if (groupInfo instanceof GroupInfo) {
                    final GroupInfo info = (GroupInfo) groupInfo;
                    MessageDialog.Builder builder = new MessageDialog.Builder(hostActivity);
                    View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.im_dialog_edit_text_view, null);
                    final EditText editText = (EditText) contentView.findViewById(R.id.edit_text);

                    editText.setText(info.groupCardName);
                    // Puts the cursor after the prefilled card name so typing appends to it.
                    editText.setSelection(editText.getText().length());

                    MessageDialog dialog = builder.setContentView(contentView)
                            .setTitle(getString(R.string.group_update_nick_name))
                            .setRightButtonAction(new NicknameSubmitListener(this, editText))
                            .setLeftButtonConfirm(new NicknameCancelKeyboardHider(this, editText))
                            .setRightButtonText(getString(R.string.confirm))
                            .setLeftButtonText(getString(R.string.cancel))
                            .create();
                    // Back press and outside taps cannot dismiss it; only the two buttons close
                    // it.
                    dialog.setCancelable(false);
                    dialog.show();

                    editText.requestFocus();
                    ToastUtil.hideKeyboard(hostActivity);
                }
                break;
            }
            case R.id.layout_group_announcement: {
                if (groupInfo != null) {
                    Bundle args = new Bundle();
                    args.putParcelable("baseGroupInfo", groupInfo);
                    startFragment(GroupEditAnnounceFragment.class, args);
                }
                break;
            }
            case R.id.layout_group_summary: {
                if (groupInfo != null) {
                    Bundle args = new Bundle();
                    args.putParcelable("baseGroupInfo", groupInfo);
                    startFragment(GroupEditSummaryFragment.class, args);
                }
                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }
    }

    public static Activity getHostActivityOf(GroupInfoFragment fragment) {
        return fragment.hostActivity;
    }

    /**
     * Runs once the quit has succeeded, in a fixed order: drop the local group conversation,
     * announce the quit, force a fresh group list, clear the member cache for this account, group
     * and type, then leave the page.
     */
    static void onQuitGroupSuccess(GroupInfoFragment fragment, long ucId, long groupId, int groupType) {
        // 清除聊天历史
        ImManager.SingletonHolder.getInstance().clearConversation(ChatConstants.ChatType.GroupChat.value, groupId);

        // 通知已退群
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        // GroupInfoSimpleFragment is registered for this notification and pops itself when it is
        // in the foreground.
        fragment.sendNotification("im_group_quit_group_success", bundle);

        // 重新加载群列表
        Bundle loadBundle = new Bundle();
        loadBundle.putBoolean("send_broadcast", true);
        // force_fetch makes the list reload instead of reusing what it already has, so the group
        // just left does not linger.
        loadBundle.putBoolean("force_fetch", true);// 强制重新获取
        fragment.sendMessage("im_group_request_load_group_list", loadBundle);

        // 清除群成员信息缓存
        Bundle clearBundle = new Bundle();
        clearBundle.putLong("ucid", ucId);
        clearBundle.putInt("group_type", groupType);
        clearBundle.putLong("group_id", groupId);
        // Sent through the framework environment, not the fragment, keyed by ucid, group type and
        // group id together.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_member_info_cache_clear", clearBundle);

        // 退群成功
        fragment.popBackStackTo(ChatFragment.class);
    }

    /**
     * Public wrapper so the request listener can switch the state view; the last argument is
     * always 0.
     */
    public static void showStateView(GroupInfoFragment fragment, NGStateView.ViewState viewState, String message) {
        fragment.updateStateView(viewState, message, 0);
    }

    /**
     * Shows a spinner and sends the rename for fragment.groupInfo.groupId, so it must only run
     * after data is bound, as it is from the nickname dialog; the callback receives the spinner
     * and the new name.
     */
    public static void updateGroupCardName(GroupInfoFragment fragment, String newCardName) {
        SpinningDialog dialog = new SpinningDialog(fragment.hostActivity, null, true);
        dialog.showWithAnimation();

        Request request = GroupRequests.updateMemberNickName(fragment.groupInfo.groupId, newCardName);
        GameRequestManager.getInstance().sendRequest(request, new GroupCardNameRequestCallback(fragment, dialog, newCardName));
    }
}
