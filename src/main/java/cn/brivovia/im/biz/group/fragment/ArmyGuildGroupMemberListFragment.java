/*
 * Army member list built on GroupMemberListFragment: it reads guildId from the arguments on first
 * creation, sets the title by mode, and supplies the request, comparators, loading and tap
 * handling the base uses. loadMembers shows the loading state and sends buildRequest's request
 * with GroupMemberListRequestListener. In selection mode taps go to the base fragment; otherwise a
 * tap opens the member's business card.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.GroupMemberListRequestListener;
import unnamed.MemberLevelComparator;
import unnamed.MemberRoleComparator;
import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;

/**
 * 军团成员列表界面
 */
public class ArmyGuildGroupMemberListFragment extends GroupMemberListFragment {

    private long guildId;

    public static void showState(ArmyGuildGroupMemberListFragment armyGuildGroupMemberListFragment, NGStateView.ViewState state, String message) {
        armyGuildGroupMemberListFragment.updateStateView(state, message, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            // Read only on first creation; buildRequest uses guildId, so it must be set before any
            // load.
            Bundle bundle = getBundleArguments();
            guildId = bundle.getLong("guildId");
        }

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (selectedMode) {
            // The title is chosen before super.onViewCreated runs.
            setTitle(getResources().getString(R.string.search_at_member));
        } else {
            setTitle(getString(R.string.army_member));
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected final Request buildRequest() {
        // Passes guildId, groupId, the current sortMode and a fixed 500.
        return ApiRequestFactory.createGuildGroupMemberListRequest(guildId, groupId, sortMode, 500);
    }

    @Override
    protected final void initComparators() {

        // Both comparators receive this fragment.
        orderComparator = new MemberRoleComparator(this);
        levelComparator = new MemberLevelComparator(this);
    }

    public static void showStateAlt(ArmyGuildGroupMemberListFragment armyGuildGroupMemberListFragment, NGStateView.ViewState state, String message) {
        armyGuildGroupMemberListFragment.updateStateView(state, message, 0);
    }

    @Override
    public final void loadMembers() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        GameRequestManager.getInstance().sendRequest(buildRequest(), new GroupMemberListRequestListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedMode) {
            super.onItemClick(parent, view, position, id);
        } else {
            // A null item is ignored; otherwise the card opens with the member's ucid, this
            // groupId, type 3 and the member object.
            GroupMemberInfo memberInfo = (GroupMemberInfo) parent.getItemAtPosition(position);
            if (memberInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("ucid", memberInfo.ucid);
                bundle.putLong("groupId", groupId);
                bundle.putInt("type", 3);
                bundle.putParcelable("groupMemberInfo", memberInfo);
                startFragment(GuildBusinessCardFragment.class, bundle);
            }
        }
    }
}
