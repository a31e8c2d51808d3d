/*
 * Refreshes the calendar detail fragment's list whenever the download, follow or upgrade state of
 * items changes. Each of the three callbacks ignores the wrapper list it receives and calls
 * notifyDataSetChanged on the adapter it gets from the fragment's static accessor, so every
 * visible row rebinds.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarDetailFragment;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

public final class CalendarDownloadListener implements ItemUpdateListener {
    /**
     * The fragment whose adapter each callback refreshes.
     */
    final GameCalendarDetailFragment fragment;


    public CalendarDownloadListener(GameCalendarDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onDownloadStateChanged(List<? extends DownLoadItemDataWrapper> dataWrapperList) {
        GameCalendarDetailFragment.getAdapter(this.fragment).notifyDataSetChanged();
    }

    @Override
    public final void onFollowStateChanged(List<? extends DownLoadItemDataWrapper> dataWrapperList) {
        GameCalendarDetailFragment.getAdapter(this.fragment).notifyDataSetChanged();
    }

    @Override
    public final void onUpgradeStateChanged(List<? extends DownLoadItemDataWrapper> dataWrapperList) {
        GameCalendarDetailFragment.getAdapter(this.fragment).notifyDataSetChanged();
    }
}
