/*
 * Read-only page for a group the account may not belong to, covering regular, army and guild
 * groups. refreshGroupInfo reads the arguments, sets a title, and either sends a member search for
 * targetGroupId, for regular groups, or a guild-group request that needs a guild id. When no guild
 * id was passed, GuildInfoManager is asked for one through SimpleGroupIdCallback, and
 * loadGroupInfo is the public entry back into requestGroupInfo. bindGroupInfo lays out each kind
 * differently and then hides every editing and navigation entry. The main button opens the chat or
 * starts a join, and a quit-success notification closes the page.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.json.JSONObject;

import jiuyou.gx.R;

import unnamed.AppUtils;
import unnamed.GuildInfoManager;
import unnamed.ToastUtil;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;
import unnamed.AccountState;
import unnamed.SimpleBaseGroupInfoRequestCallback;
import unnamed.SimpleGroupIdCallback;
import unnamed.SimpleGroupIdLoadCallback;
import unnamed.SimpleGroupInfoRequestCallback;
import unnamed.RichTextBuilder;
import unnamed.StatManager;

@RegisterNotifications(
        {
                // 已退群
                "im_group_quit_group_success",
                // 群信息已更新
                "im_group_update_info"
        }
)
public class GroupInfoSimpleFragment extends BaseGroupInfoFragment {

    // Key for targetGroupId; groupTypeKey is not read here, the type comes from "type".
    public final String groupIdKey = "groupId";
    public final String groupTypeKey = "groupType";

    // Rewritten on each refresh, so requestGroupInfo, including a later call through
    // loadGroupInfo, uses the id from the most recent arguments.
    private long targetGroupId;
    // Keeps the raw argument, unsupported or not, and is what requestGroupInfo sends.
    private int groupType;

    @Override
    public final void refreshGroupInfo() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);

        // 参数
        Bundle bundle = getBundleArguments();
        targetGroupId = bundle.getLong(groupIdKey);
        // targetGroupId is the regular group id while the inherited groupId holds the "guildId"
        // argument; the two are requested separately.
        groupId = bundle.getLong("guildId");
        groupType = bundle.getInt("type");

        // The optional stat_info parcel is logged on every refresh, not only the first.
        StatInfo statInfo = bundle.getParcelable("stat_info");
        if (statInfo != null) {
            StatManager.getInstance().recordEventFull(statInfo.action, statInfo.a1, statInfo.a2, statInfo.a3);
        }

        // 不支持的群类型按普通群处理，字段保留原值
        int type;
        if (BaseGroupInfo.isSupportedGroupType(groupType)) {
            type = groupType;
        } else {
            type = 1;
        }

        // The title is set only while attached, because getString needs a context.
        if (isAdded()) {
            // For example, type 3 gets the army title, type 1 and any unsupported value get the
            // regular title, and every other supported type gets the guild title.
            if (type == 1) {
                setTitle(getString(R.string.group_title));
            } else if (type == 3) {
                setTitle(getString(R.string.group_army_title));
            } else {
                setTitle(getString(R.string.group_guild_title));
            }
        }

        if (type == 1) {
            long ucid = AccountState.getInstance().getAccountInfo().getUcid();

            // Regular groups are always requested with type 1, even when the raw argument was an
            // unsupported value.
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGroupMemberSearchRequest(ucid,
                    targetGroupId, 1), new SimpleGroupInfoRequestCallback(this));
        } else {
            long ucid = AccountState.getInstance().getAccountInfo().getUcid();

            // No "guildId" argument reads as 0, so the id is fetched first and the request
            // continues from the callback.
            if (groupId < 1) {
                GuildInfoManager.getInstance().getGuildId(new SimpleGroupIdCallback(this, ucid));
            } else {
                requestGroupInfo(ucid);
            }
        }
    }

    // Sends the regular id, the guild id and the raw type together; the response goes to
    // SimpleBaseGroupInfoRequestCallback.
    private void requestGroupInfo(long ucid) {
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGroupGuildRequest(ucid,
                targetGroupId, groupId, groupType), new SimpleBaseGroupInfoRequestCallback(this));
    }

    @Override
    public final void bindGroupInfo(BaseGroupInfo groupInfo) {
        // Returns early when detached or when there is no result, as in GroupInfoFragment.
        if (getActivity() == null) return;
        if (groupInfo == null) return;
        this.groupInfo = groupInfo;
        scrollContainer.setVisibility(View.VISIBLE);
        logoImage.setImageUrlWithOptions(this.groupInfo.groupLogoUrl, null);
        nameText.setText(groupInfo.groupName);

        // Army groups replace the id line with the commander name in two colors and keep the
        // join-permission row visible, while summary and tags are hidden.
        if (this.groupInfo.isArmyGroup()) {
            memberTitle.setText(getString(R.string.army_member));
            announcementTitle.setText(getString(R.string.army_announcement));
            gameBindingTitle.setText(getString(R.string.group_army_binding_game));

            RichTextBuilder builder = new RichTextBuilder(getActivity());
            builder.setColor(R.color.color_99).append(getString(R.string.group_army_commander)).
                    setColor(R.color.color_308).append(this.groupInfo.ownerName);
            idText.setText(builder.text);

            if (groupInfo.isJoined()) {
                mainButton.setText(getString(R.string.group_into_army_chat));
            } else {
                mainButton.setText(getString(R.string.group_join_army));
            }
            mainButtonLayout.setVisibility(View.VISIBLE);
            applyVerificationLayout.setVisibility(View.VISIBLE);
            // Shows the join rule so a non-member knows whether joining needs approval.
            applyVerificationText.setText(this.groupInfo.getJoinPermission());
            summaryLayout.setVisibility(View.GONE);
            tagListLayout.setVisibility(View.GONE);
        } else if (this.groupInfo.isGuildGroup()) {
            RichTextBuilder builder = new RichTextBuilder(getActivity());
            builder.setColor(R.color.color_99).append(getString(R.string.group_guild_president)).
                    setColor(R.color.color_308).append(this.groupInfo.ownerName);
            idText.setText(builder.text);
            memberTitle.setText(getString(R.string.guild_member_title));
            gameBindingLayout.setVisibility(View.GONE);
            announcementTitle.setText(getString(R.string.guild_announce_title));
            if (groupInfo.isJoined()) {
                mainButtonLayout.setVisibility(View.VISIBLE);
                mainButton.setText(getString(R.string.group_into_guild_chat));
            } else {
                mainButtonLayout.setVisibility(View.GONE);
            }
            applyVerificationLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
            tagListLayout.setVisibility(View.GONE);
        } else {
            nameText.setText(groupInfo.groupName);
            // Hides the number only for a GroupInfo that flags it; other BaseGroupInfo types
            // always show the id.
            if (this.groupInfo instanceof GroupInfo && ((GroupInfo) this.groupInfo).isHiddenGroupId) {
                idText.setText(R.string.group_hidden_id);
            } else {
                idText.setText(getString(R.string.group_id, this.groupInfo.groupId));
            }
            if (groupInfo.isJoined()) {
                mainButton.setText(getString(R.string.sent_msg));
            } else {
                mainButton.setText(getString(R.string.group_join_this));
            }
            mainButtonLayout.setVisibility(View.VISIBLE);
            applyVerificationLayout.setVisibility(View.VISIBLE);
            applyVerificationText.setText(this.groupInfo.getJoinPermission());

            showSummary(groupInfo);
            showTags(groupInfo);
        }

        // 更改按钮背景
        mainButton.setBackgroundResource(R.drawable.create_group_corner_selector);

        // The game name is set for every kind, even where the guild branch has already hidden the
        // row.
        if (this.groupInfo.gameId < 1) {
            gameBindingName.setText(R.string.group_not_bound_to_a_game);
        } else {
            gameBindingName.setText(this.groupInfo.gameName);
        }

        memberCountText.setText(String.valueOf(groupInfo.totalMember));

        // 不可点击
        gameBindingLayout.setEnabled(false);
        // Disabled rows no longer deliver clicks, so the base handlers for game and member list
        // cannot open from this page.
        memberListLayout.setEnabled(false);

        // 箭头不显示
        gameBindingIndicator.setVisibility(View.GONE);

        // setting隐藏
        settingLayout.setVisibility(View.GONE);

        // 隐藏其余入口
        cardLayout.setVisibility(View.GONE);
        clearHistoryLayout.setVisibility(View.GONE);
        reportLayout.setVisibility(View.GONE);
        announcementLayout.setVisibility(View.GONE);

        // 隐藏成员和简介箭头
        memberIndicator.setVisibility(View.GONE);
        summaryIndicator.setVisibility(View.GONE);

        // Wired even when a branch hid the row; a hidden view receives no taps.
        tagListLayout.setOnClickListener(this);
        // For unsupported types the id is made invisible but still takes its space, there is no
        // main button, and the game, tag and summary rows are dropped only when empty; for example
        // gameId 0 with no tags removes both rows.
        if (!BaseGroupInfo.isSupportedGroupType(groupInfo.groupType)) {
            idText.setVisibility(View.INVISIBLE);
            mainButtonLayout.setVisibility(View.GONE);

            if (this.groupInfo.gameId < 1) {
                gameBindingLayout.setVisibility(View.GONE);
            }
            if (this.groupInfo.tags == null || this.groupInfo.tags.length == 0) {
                tagListLayout.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(this.groupInfo.summary)) {
                summaryLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main: {
                if (groupInfo != null) {
                    // Members open the chat, and army members log an event first.
                    if (groupInfo.isJoined()) {
                        if (groupInfo.isArmyGroup()) {
                            StatManager.getInstance().recordEvent("ghjtzl_all", "jtq");
                        }
                        openChat();
                    } else {
                        if (groupInfo.isArmyGroup()) {
                            // Logs the inherited groupId field, which holds the guild id argument,
                            // not targetGroupId.
                            StatManager.getInstance().recordEvent("ghjtzl_all", String.valueOf(groupId));
                            updateStateView(NGStateView.ViewState.LOADING, null, 0);

                            long ucid = AccountState.getInstance().getAccountInfo().getUcid();
                            // Joining an army first fetches the guild id with a loading state;
                            // SimpleGroupIdLoadCallback gets this fragment and the ucid.
                            GuildInfoManager.getInstance().getGuildId(new SimpleGroupIdLoadCallback(this, ucid));
                        } else {
                            // Regular and guild non-members join directly.
                            joinGroup();
                        }
                    }
                }
                break;
            }
            case R.id.layout_group_tag_list: {
                if (null != groupInfo) {
                    JSONObject params = new JSONObject();
                    ToastUtil.put(params, "groupId", groupInfo.groupId);
                    ToastUtil.put(params, "groupType", groupInfo.groupType);
                    AppUtils.switchToPage("common", params, "/star/grouptag.html");
                }
                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // The base class sees every notification first; only quit success adds behavior here.
        super.onNotify(notification);

        String msgId = notification.mId;
        if ("im_group_quit_group_success".equals(msgId)) {
            // Closes only while this page is in the foreground.
            popIfForeground();
        }
    }

    // Lets the guild-id callbacks continue the request once an id is known.
    public static void loadGroupInfo(GroupInfoSimpleFragment fragment, long ucid) {
        fragment.requestGroupInfo(ucid);
    }

    // The three setStateView methods do the same thing: each switches the state view with the
    // given message and always passes 0.
    public static void setStateView(GroupInfoSimpleFragment fragment, NGStateView.ViewState viewState, String message) {
        fragment.updateStateView(viewState, message, 0);
    }

    public static void setStateView2(GroupInfoSimpleFragment fragment, NGStateView.ViewState viewState, String message) {
        fragment.updateStateView(viewState, message, 0);
    }

    public static void setStateView3(GroupInfoSimpleFragment fragment, NGStateView.ViewState viewState, String message) {
        fragment.updateStateView(viewState, message, 0);
    }
}
