/*
 * Reacts to download, follow and upgrade state changes by redrawing the detail fragment's whole
 * list through its adapter. All three callbacks do the same thing, and none reads the list of
 * changed wrappers, so every visible row rebinds from current data.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * 实现数据监听器
 */
public final class CrackDetailDataObserver implements ItemUpdateListener {

    final CrackGameDetailFragment fragment;

    public CrackDetailDataObserver(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDownloadStateChanged(List<? extends DownLoadItemDataWrapper> items) {
        CrackGameDetailFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public final void onFollowStateChanged(List<? extends DownLoadItemDataWrapper> items) {
        CrackGameDetailFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public final void onUpgradeStateChanged(List<? extends DownLoadItemDataWrapper> items) {
        CrackGameDetailFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
