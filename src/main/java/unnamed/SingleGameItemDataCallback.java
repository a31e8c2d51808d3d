/*
 * An item-update listener bound to one holder and its view type. Follow, upgrade and download
 * changes all go to the same static refreshHolders call, with the changed items, the holder and
 * the view type.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * Download, follow and upgrade changes of one channel section repaint that section's holder.
 */
public final class SingleGameItemDataCallback implements ItemUpdateListener {
    final SingleGameFragment fragment;
    final RecyclerView.ViewHolder holder;
    /**
     * Captured at construction and passed unchanged with every refresh.
     */
    final int itemViewType;

    public SingleGameItemDataCallback(SingleGameFragment fragment, RecyclerView.ViewHolder holder, int itemViewType) {
        this.fragment = fragment;
        this.holder = holder;
        this.itemViewType = itemViewType;
    }

    @Override
    public final void onFollowStateChanged(List<? extends DownLoadItemDataWrapper> items) {
        // The three callbacks differ only in which change fired; refreshHolders is not told which
        // one it was.
        SingleGameFragment.refreshHolders(items, holder, itemViewType);
    }

    @Override
    public final void onUpgradeStateChanged(List<? extends DownLoadItemDataWrapper> items) {
        SingleGameFragment.refreshHolders(items, holder, itemViewType);
    }

    @Override
    public final void onDownloadStateChanged(List<? extends DownLoadItemDataWrapper> items) {
        SingleGameFragment.refreshHolders(items, holder, itemViewType);
    }
}
