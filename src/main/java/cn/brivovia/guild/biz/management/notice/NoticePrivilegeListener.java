package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

/**
 * Handles the privilege lookup. It stores the privilege and checks it, or shows an error when the
 * lookup failed.
 */
class NoticePrivilegeListener extends IResultListener {
    final GuildNoticeFragment this$0;

    NoticePrivilegeListener(GuildNoticeFragment guildnoticefragment) {
        super();
        this$0 = guildnoticefragment;
    }

    @Override
    public void onResult(Bundle result) {
        // The result bundle is read without a null check, unlike the other callbacks.
        if (result.getBoolean("result")) {
            result.setClassLoader(Privilege.class.getClassLoader());
            this$0.privilege = (Privilege) result.getParcelable("myPrivilege");
            this$0.verifyPrivilege();
        } else {
            GuildNoticeFragment.showStateView(this$0, NGStateView.ViewState.ERROR,
                    this$0.app.getString(R.string.get_user_privilege_failed));
        }
    }
}
