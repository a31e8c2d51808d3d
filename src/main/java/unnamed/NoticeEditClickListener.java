/*
 * Click handler whose only action is to ask the notice fragment to reload its privilege.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;

public final class NoticeEditClickListener implements View.OnClickListener {
    final GuildNoticeFragment fragment;

    public NoticeEditClickListener(GuildNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GuildNoticeFragment.reloadPrivilege(fragment);
    }
}
