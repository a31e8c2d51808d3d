/*
 * When the guild id arrives, builds an InRecordTask for it and wires it into the in-record list
 * fragment as both data listener and page loader. It then sets the id on the adapter.
 */
package unnamed;

import cn.brivovia.guild.biz.management.member.InRecordListFragment;

public final class InRecordListItemListener implements GuildInfoManager.GuildIdCallback {
    final InRecordListFragment fragment;

    public InRecordListItemListener(InRecordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
    	InRecordListFragment.setDataListener(fragment, new GuildRecordTasks.InRecordTask(guildId));
    	// Reads back the task just set, so this must follow setDataListener.
    	InRecordListFragment.setPageLoader(fragment, (PagedTask) InRecordListFragment.getDataListener(fragment));
        InRecordListFragment.getAdapter(fragment).guildId = guildId;
    }
}
