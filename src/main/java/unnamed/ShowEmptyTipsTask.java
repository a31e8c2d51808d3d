/*
 * Switches the packet manager screen to its empty state: it shows the empty view with the
 * data-package tip as subtitle, hides the scanning indicator and refreshes the tips. Unlike the
 * empty branch in ApplyPacketsTask, it leaves the list view's visibility unchanged.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

public final class ShowEmptyTipsTask implements Runnable {
    final PacketManagerFragment fragment;

    public ShowEmptyTipsTask(PacketManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PacketManagerFragment.getStateView(fragment).showEmpty(0);
        PacketManagerFragment.getStateView(fragment).setEmptySubtitle(fragment.getString(R.string.data_package_empty_tips));
        PacketManagerFragment.getScanningView(fragment).setVisibility(View.GONE);
        PacketManagerFragment.refreshTips(fragment);
    }
}
