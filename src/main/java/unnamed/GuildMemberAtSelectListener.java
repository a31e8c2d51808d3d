/*
 * Handles a tap in the member @-mention picker. It reads the tapped member from the adapter,
 * stores that member's ucId and user name in a result Bundle on the fragment, and then closes the
 * fragment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.member.GuildMemberAtSelectFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

public final class GuildMemberAtSelectListener implements MemberAtSelectAdapter.OnMemberClickListener {
    final GuildMemberAtSelectFragment fragment;
    final MemberAtSelectAdapter adapter;

    public GuildMemberAtSelectListener(GuildMemberAtSelectFragment fragment, MemberAtSelectAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onMemberClick(int position) {
    	GuildMemberAtSelectFragment fragment = this.fragment;
        GuildMemberInfo memberInfo = adapter.getMember(position);
        long ucId = memberInfo.ucId;
        String nickName = memberInfo.userName;

        Bundle resultBundle = new Bundle();
        // The same name goes under both user_name and at_target_name, so a receiver reading either
        // key gets it.
        resultBundle.putString("user_name", nickName);
        resultBundle.putString("at_target_name", nickName);
        resultBundle.putLong("uc_id", ucId);
        fragment.setResultBundle(resultBundle);
        // The result bundle must be set before popIfForeground so the finishing fragment can
        // deliver it.
        fragment.popIfForeground();
    }
}
