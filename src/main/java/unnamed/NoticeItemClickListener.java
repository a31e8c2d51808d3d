/*
 * Delete-button listener bound to one list position. On click it stores that position in the
 * notice fragment, then looks up the item at that position and asks the fragment to delete its
 * noticeId.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;
import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;

/**
 * 发布 item 的“删除”按钮点击事件监听
 */
final class NoticeItemClickListener implements View.OnClickListener {

    final int position;
    final NoticeListAdapter adapter;

    NoticeItemClickListener(NoticeListAdapter adapterRef, int position) {
        this.adapter = adapterRef;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        GuildNoticeFragment.setDeletePosition(adapter.fragment, position);
        NoticeListInfo info = (NoticeListInfo) adapter.getItem(position);
        GuildNoticeFragment.deleteNotice(adapter.fragment, info.noticeId);
    }
}
