/*
 * Receives a child screen's result bundle and, on a positive result, makes the owning authority
 * fragment reload its positions.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

public class AuthorityResultListener extends IResultListener {
    private final GuildAuthorityManagementFragment fragment;

    public AuthorityResultListener(GuildAuthorityManagementFragment guildAuthorityManagementFragment) {
        this.fragment = guildAuthorityManagementFragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            int resultCode = bundle.getInt("callBackResultCode");
            boolean needRefresh = bundle.getBoolean("need_refresh");
            // Both a -1 result code and the refresh flag are required; a missing key reads as 0 or
            // false, so no reload happens.
            if (resultCode == -1 && needRefresh) {
                GuildAuthorityManagementFragment.reloadWithLoading(this.fragment);
            }
        }
    }
}
