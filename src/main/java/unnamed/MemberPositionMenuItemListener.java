/*
 * Handles a tap on an entry of a member's action popup. With no network it only shows a toast and
 * leaves the popup open. Otherwise the entry's id decides what happens. The set-vice-president
 * entry loads the positions the member can take and hands them to PositionListCallback, while any
 * other id is passed to the fragment's member operator; the popup is then dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import java.util.List;

import jiuyou.gx.R;

/**
 * 点击弹出菜单
 */
public final class MemberPositionMenuItemListener implements AdapterView.OnItemClickListener {
    final MemberManagementFragment fragment;
    final List menuItems;
    final GuildMemberInfo memberInfo;
    final PopupWindow popupWindow;

    public MemberPositionMenuItemListener(MemberManagementFragment fragment, List list, GuildMemberInfo memberInfo, PopupWindow pw) {
        this.fragment = fragment;
        this.menuItems = list;
        this.memberInfo = memberInfo;
        this.popupWindow = pw;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_unavailable);
        } else {
            MemberMenuItem item = (MemberMenuItem) menuItems.get(position);
            int memberPosition = item.id;
            // The id is matched against an integer resource, so menu item ids must be built from
            // the same resource values.
            if (memberPosition == BrivoViaClientApplication.getInstance()
                    .getResources().getInteger(R.integer.guild_manage_menu_set_vice_president)) {
            	fragment.showLoadingTip(R.string.loading_privilege_info);
                // setForceRequest(true) is applied before execution, and the callback reads this
                // listener's fragment and memberInfo fields once the list comes back.
                new ListOptionalPositionRequest(MemberManagementFragment.getGuildId(fragment), memberInfo.ucId)
                        .setForceRequest(true).executeWithListCallback(new PositionListCallback(this));
            } else {
            	MemberManagementFragment.getMemberOperator(fragment).performMenuAction(memberInfo, memberPosition);
            }
            popupWindow.dismiss();
        }
    }
}
