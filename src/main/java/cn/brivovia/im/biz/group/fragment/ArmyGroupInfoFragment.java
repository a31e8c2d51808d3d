/*
 * Shows the detail screen of an army-type group and routes its actions. refreshGroupInfo sets the
 * title, shows the loading state and asks GuildInfoManager for the guild id through
 * ArmyGroupInfoCallback; bindGroupInfo fills the views once a BaseGroupInfo is available. The
 * static helpers expose the app field and updateStateView to code holding only a fragment
 * reference. Clicks open game detail, quit or join, the member list, or the announcement editor,
 * passing groupInfo and the fragment's groupId field (under the key "guildId" where it is sent to
 * the management and member screens).
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.ArmyGroupInfoCallback;
import unnamed.ArmyGroupInfoIdCallback;
import unnamed.GuildInfoManager;
import unnamed.AccountState;
import unnamed.RichTextBuilder;
import unnamed.StatManager;
import unnamed.CopyMenuHelper;
import unnamed.UserSession;

public class ArmyGroupInfoFragment extends BaseGroupInfoFragment {
    /**
     * Static accessor returning the fragment's app field to callers that hold only the fragment.
     */
    public static BrivoViaClientApplication getApplication(ArmyGroupInfoFragment fragment) {
        return fragment.app;
    }

    /**
     * Passes 0 as the third argument of updateStateView, as every call in this fragment does.
     */
    public static void showState(ArmyGroupInfoFragment fragment, NGStateView.ViewState state, String message) {
        fragment.updateStateView(state, message, 0);
    }

    public static void showStateAlt(ArmyGroupInfoFragment fragment, NGStateView.ViewState state, String message) {
        fragment.updateStateView(state, message, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void refreshGroupInfo() {
        setTitle(getString(R.string.group_army_title));
        // The loading state stays until a callback replaces it.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        GuildInfoManager.getInstance().getGuildId(new ArmyGroupInfoCallback(this));
    }

    @Override
    public final void bindGroupInfo(BaseGroupInfo group) {
        // Returns when the fragment is detached or no data arrived, so no view is touched without
        // an activity.
        if (getActivity() == null || group == null) {
            return;
        }
        groupInfo = group;
        scrollContainer.setVisibility(View.VISIBLE);
        logoImage.setImageUrlWithOptions(groupInfo.groupLogoUrl, null);
        nameText.setText(group.groupName);
        // Builds one styled string: the commander label in one colour followed by the owner's name
        // in another.
        RichTextBuilder idTextBuilder = new RichTextBuilder(getActivity());
        idTextBuilder.setColor(R.color.color_99)
                .append((CharSequence) getString(R.string.group_army_commander))
                .setColor(R.color.color_308)
                .append((CharSequence) groupInfo.ownerName);
        idText.setText(idTextBuilder.text);
        gameBindingTitle.setText(getString(R.string.group_army_binding_game));
        gameBindingName.setText(group.gameName);
        memberTitle.setText(getString(R.string.army_member));
        memberCountText.setText(String.valueOf(group.totalMember));
        announcementTitle.setText(getString(R.string.army_announcement));
        announcementDetail.setText(group.announcement);
        // Card, summary and tag rows are hidden for army groups.
        cardLayout.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);
        tagListLayout.setVisibility(View.GONE);

        // A gameId below 1 means no bound game: the label is replaced with the not-bound text, the
        // row is disabled and its arrow hidden. This overrides the game name set a few lines
        // above.
        if (groupInfo.gameId < 1) {
            gameBindingName.setText(R.string.group_not_bound_to_a_game);
            gameBindingLayout.setEnabled(false);
            gameBindingIndicator.setVisibility(View.GONE);
        } else {
            gameBindingName.setText(groupInfo.gameName);
            gameBindingLayout.setEnabled(true);
            gameBindingIndicator.setVisibility(View.VISIBLE);
        }
        // Only owners and managers get a clickable announcement row and the management subtitle.
        if (group.isOwner() || group.isManager()) {
            announcementIndicator.setVisibility(View.VISIBLE);
            announcementLayout.setOnClickListener(this);
            setSubTitle("管理");
        }

        // Both branches show the button; only its label differs between quit and join.
        if (groupInfo.isJoined()) {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(getString(R.string.group_quit_army));
        } else {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(getString(R.string.group_join_army));
        }
        refreshGroupState();
        bottomButton.setOnClickListener(this);

        CopyMenuHelper.setupTextMenu(nameText);
        CopyMenuHelper.setupTextMenu(gameBindingName);
        CopyMenuHelper.setupTextMenu(idText);
        CopyMenuHelper.setupTextMenu(announcementDetail);
    }

    @Override
    public final void onHeaderReady() {
        // Opens the management screen only once group data exists, passing the group and this
        // fragment's groupId as guildId.
        super.onHeaderReady();

        if (groupInfo != null) {
            Bundle args = new Bundle();
            args.putParcelable("baseGroupInfo", groupInfo);
            args.putLong("guildId", groupId);
            startFragment(ArmyGroupManageFragment.class, args);
            StatManager.getInstance().recordStatKey("pg_imgrpmng`imltszy_all`jtq`");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_group_game_binding:
                openGameDetail();
                break;
            case R.id.btn_bottom:
                // Without loaded data the bottom button does nothing.
                if (groupInfo == null) {
                    // 群数据不存在
                    break;
                }
                if (groupInfo.isJoined()) {
                    // 退出当前军团
                    startQuitGroup(groupInfo.groupId, groupId, groupInfo.groupType);
                    StatManager.getInstance().recordStatKey("btn_imquitgrp`imltszy_all`jtq`");
                    break;
                }

                // 加入群操作
                updateStateView(NGStateView.ViewState.LOADING, null, 0);
                AccountState.getInstance().getAccountInfo();
                long ucid = UserSession.getUcid();
                GuildInfoManager.getInstance().getGuildId(new ArmyGroupInfoIdCallback(this, ucid));
                break;
            case R.id.layout_group_member_list:
                if (groupInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("groupId", groupInfo.groupId);
                    bundle.putLong("guildId", groupId);
                    // The member list gets both the group's id and the fragment's groupId as
                    // guildId.
                    startFragment(ArmyGuildGroupMemberListFragment.class, bundle);
                    StatManager.getInstance().recordEvent("pg_imlegendmbr", "imltszy_all");
                }
                break;
            case R.id.layout_group_announcement:
                if (groupInfo != null) {
                    Bundle args = new Bundle();
                    args.putParcelable("baseGroupInfo", groupInfo);
                    args.putLong("group_id", this.groupId);
                    // Here the fragment's groupId travels under "group_id", not "guildId".
                    this.startFragment(GroupEditAnnounceFragment.class, args);
                }
                break;
            default:
                // Any other id falls through to the base fragment's handling.
                super.onClick(v);
                break;
        }
    }
}
