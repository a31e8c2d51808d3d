/*
 * Receives the current user's guild privilege for the notice screen. On success it stores the
 * privilege on GuildNoticeFragment and runs verifyPrivilege. Otherwise it puts the fragment's
 * state view into ERROR with a failure text.
 */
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
    final GuildNoticeFragment fragment;

    NoticePrivilegeListener(GuildNoticeFragment guildnoticefragment) {
        super();
        fragment = guildnoticefragment;
    }

    @Override
    public void onResult(Bundle result) {
        // The result bundle is read without a null check, unlike the other callbacks.
        if (result.getBoolean("result")) {
            // The class loader must be set before getParcelable so that the Privilege class can be
            // resolved when the bundle is unparcelled.
            result.setClassLoader(Privilege.class.getClassLoader());
            fragment.privilege = (Privilege) result.getParcelable("myPrivilege");
            fragment.verifyPrivilege();
        } else {
            GuildNoticeFragment.showStateView(fragment, NGStateView.ViewState.ERROR,
                    fragment.app.getString(R.string.get_user_privilege_failed));
        }
    }
}
