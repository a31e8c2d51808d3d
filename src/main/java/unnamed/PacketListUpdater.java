/*
 * Runnable that PacketScanTask posts to the main thread to merge its scanned items into the
 * fragment's list. It appends the items, re-sorts the whole list, and either switches the state
 * view to content or hides the scanning view. It then notifies the adapter and refreshes the tips.
 * It changes views, so it must run on the main thread.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.Collections;
import java.util.List;

final class PacketListUpdater
implements Runnable {
    final PacketScanTask scanTask;
    final List packets;

    PacketListUpdater(PacketScanTask packetScanTask, List list) {
        this.scanTask = packetScanTask;
        this.packets = list;
    }

    @Override
    public final void run() {
        // Appends to the items already in the list rather than replacing them, so the sort below
        // orders old and new entries together.
        PacketManagerFragment.getItems(this.scanTask.fragment).addAll(this.packets);
        PacketManagerFragment.PacketComparator packetComparator = this.scanTask.fragment.new PacketComparator();
        Collections.sort(PacketManagerFragment.getItems(this.scanTask.fragment), packetComparator);
        if (PacketManagerFragment.getItems(this.scanTask.fragment).size() > 0) {
            PacketManagerFragment.getStateView(this.scanTask.fragment).setState(NGStateView.ViewState.CONTENT);
        } else {
            // With no items the scanning view is hidden.
            PacketManagerFragment.getScanningView(this.scanTask.fragment).setVisibility(View.GONE);
        }
        // The adapter is notified after the sort and state change, so the list redraws in sorted
        // order.
        PacketManagerFragment.getAdapter(this.scanTask.fragment).notifyDataSetChanged();
        PacketManagerFragment.refreshTips(this.scanTask.fragment);
    }
}
