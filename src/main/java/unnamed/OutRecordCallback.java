/*
 * Once the guild id is known, builds an out-record task for it and installs that task as the
 * fragment's data callback and, cast to PagedTask, as its data source. It then passes the id to
 * the adapter. The task type must implement PagedTask, or the cast fails.
 */
package unnamed;

import cn.brivovia.guild.biz.management.member.OutRecordListFragment;

/**
 * 退会记录回调
 */
public final class OutRecordCallback implements GuildInfoManager.GuildIdCallback {
    final OutRecordListFragment fragment;

    public OutRecordCallback(OutRecordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
        OutRecordListFragment.setDataCallback(this.fragment, new GuildRecordTasks.OutRecordTask(guildId));
        OutRecordListFragment.setDataSource(this.fragment, (PagedTask) OutRecordListFragment.getDataCallback(this.fragment));
        OutRecordListFragment.getOutRecordAdapter(this.fragment).guildId = guildId;
    }
}
