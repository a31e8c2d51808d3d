/*
 * Bridges download notifications to one on-screen recommendation row.
 * GameDetailDownloadView.onNotify builds one of these for each GuessLikeHolder row it finds, and
 * passes it as the listener to DownloadNotificationHelper.dispatchNotification together with that
 * row's wrapper list.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * Whatever changed, all three callbacks just refresh the like-game holder. The holder passed in
 * must be a GuessLikeHolder.
 */
final class DownloadCallbackAdapter implements ItemUpdateListener {
    DownloadCallbackAdapter(GameDetailDownloadView gameDetailDownloadView, RecyclerView.ViewHolder viewHolder) {
        this.owner = gameDetailDownloadView;
        this.holder = viewHolder;
    }

    final GameDetailDownloadView owner;
    final RecyclerView.ViewHolder holder;

    @Override
    public final void onDownloadStateChanged(List<? extends DownLoadItemDataWrapper> items) {
        ((GuessLikeHolder) this.holder).updateItems();
    }

    @Override
    public final void onFollowStateChanged(List<? extends DownLoadItemDataWrapper> items) {
        ((GuessLikeHolder) this.holder).updateItems();
    }

    @Override
    public final void onUpgradeStateChanged(List<? extends DownLoadItemDataWrapper> items) {
        ((GuessLikeHolder) this.holder).updateItems();
    }
}
