/*
 * Binds notice entries to rows that show the content and the notice time formatted to the minute.
 * Each row gets a delete click listener tied to its position, and the delete control is hidden on
 * the first row only.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;
import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;

import java.util.List;

import jiuyou.gx.R;

public final class NoticeListAdapter extends ViewHolderAdapter {
    final GuildNoticeFragment fragment;

    public NoticeListAdapter(GuildNoticeFragment fragment, Context context, List list) {
        super(context, list, R.layout.guild_notice_list_item);
        this.fragment = fragment;
    }

    @Override
    protected final void bindView(InflatedViewHolder vh2, Object item, int position) {
        NoticeListInfo info = (NoticeListInfo) item;
        InflatedViewHolder holder = vh2.setText(R.id.tv_title, info.content)
            .setText(R.id.tv_time, DateFormats.formatMinute(info.noticeTime));

        // The listener is given this adapter and the row's position, so the click acts on whatever
        // item sits there.
        NoticeItemClickListener clickListener = new NoticeItemClickListener(this, position);
        holder.findView(R.id.tv_delete).setOnClickListener(clickListener);

        // Position 0 always hides delete; every other row shows it.
        if (position == 0) {
            vh2.setDeleteVisibility(View.GONE);
        } else {
            vh2.setDeleteVisibility(View.VISIBLE);
        }
    }
}
