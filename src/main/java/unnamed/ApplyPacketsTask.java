/*
 * Applies a batch of packet items, built off the main thread by LoadPacketsTask, to the packet
 * manager screen. It appends them to the fragment's item list, re-sorts the whole list, and
 * switches between showing the list and an empty state with a tip. The adapter is notified at the
 * end whether or not the item list existed.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

final class ApplyPacketsTask implements Runnable {
    final LoadPacketsTask task;
    final List packets;

    ApplyPacketsTask(LoadPacketsTask task, List packets) {
        this.task = task;
        this.packets = packets;
    }

    @Override
    public final void run() {
        PacketManagerFragment.PacketComparator comparator = task.fragment.new PacketComparator();
        // When the fragment has no item list, the batch is dropped and only the adapter refresh
        // below runs.
        if (PacketManagerFragment.getItems(task.fragment) != null) {
            PacketManagerFragment.getItems(task.fragment).addAll(packets);
            // The whole list is sorted, not just the new batch, so earlier and newly appended
            // items end up in a single order.
            Collections.sort(PacketManagerFragment.getItems(task.fragment), comparator);
            if (PacketManagerFragment.getItems(task.fragment).size() > 0) {
                PacketManagerFragment.getListView(task.fragment).setVisibility(View.VISIBLE);
                PacketManagerFragment.getStateView(task.fragment).setState(NGStateView.ViewState.CONTENT);
            } else {
                // With nothing to show, both the list and the scanning indicator are hidden, so
                // only the empty state and its tip remain visible.
                PacketManagerFragment.getStateView(task.fragment).showEmpty(0);
                PacketManagerFragment.getStateView(task.fragment).setEmptySubtitle(
                        PacketManagerFragment.getApplication(task.fragment).getString(R.string.data_package_empty_tips));
                
                PacketManagerFragment.getListView(task.fragment).setVisibility(View.GONE);
                PacketManagerFragment.getScanningView(task.fragment).setVisibility(View.GONE);
            }
            PacketManagerFragment.refreshTips(task.fragment);
        }
        PacketManagerFragment.getAdapter(task.fragment).notifyDataSetChanged();
    }
}
