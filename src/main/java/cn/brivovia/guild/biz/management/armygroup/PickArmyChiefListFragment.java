/*
 * Single-select member picker that returns the chosen member under selectedArmyChief and then
 * closes itself. MemberListBaseFragment drives the list, and this subclass supplies an empty
 * title, a constant confirm label and a GuildMemberListAdapter.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.member.pick.MemberListBaseFragment;

import java.util.List;

import jiuyou.gx.R;

import unnamed.GuildMemberListAdapter;
import unnamed.ListDataAdapter;

public class PickArmyChiefListFragment extends MemberListBaseFragment<GuildMemberListAdapter> {

    @Override
    protected final String getTitle() {
        return "";
    }

    @Override
    protected final String getSubmitText(int pickedCount, int totalCount) {
        return app.getString(R.string.confirm);
    }

    @Override
    protected final boolean isSingleSelect() {
        return true;
    }

    @Override
    protected final void submitMembers(List<GuildMemberInfo> members) {
        // With no member picked, no result bundle is set, but the page still closes.
        if (members.size() > 0) {
            GuildMemberInfo selectMember = members.get(0);
            Bundle bundle = new Bundle();
            bundle.putParcelable("selectedArmyChief", selectMember);
            setResultBundle(bundle);
        }
        popCurrentFragment();
    }

    @Override
    protected final void updateSubmitState(int mPickedCount, int totalCount, Button chooseBtn) {
    }

    @Override
    protected final GuildMemberListAdapter createPicker(Context context) {
        return new GuildMemberListAdapter(context);
    }

    @Override
    protected final ListDataAdapter createAdapter(Context context) {
        // createPicker builds a new adapter on each call, so this returns a fresh instance rather
        // than a shared one.
        return createPicker(context);
    }

    @Override
    public final boolean updateSelectionCount(int selectedCount, int totalCount, Button confirmButton) {
        return true;
    }
}
