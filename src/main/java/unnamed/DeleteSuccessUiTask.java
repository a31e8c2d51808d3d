/*
 * Updates the packet manager screen after a successful delete. It drops the row, refreshes the
 * list and the empty state, hides the loading dialog, credits the freed space and records a
 * statistics event.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

final class DeleteSuccessUiTask implements Runnable {
    final DeletePacketTask task;

    DeleteSuccessUiTask(DeletePacketTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The callback's extra holds the row position as text; for example, "2" removes the third
        // item, while an out-of-range value leaves the list unchanged.
        int pos = Integer.parseInt(this.task.callback.extra.toString());
        if (pos >= 0 && pos < PacketManagerFragment.getItems(task.callback.fragment).size()) {
            PacketManagerFragment.getItems(task.callback.fragment).remove(pos);
        }
        
        // The adapter is notified before the empty check, so the list reflects the removal in both
        // branches.
        PacketManagerFragment.getAdapter(task.callback.fragment).notifyDataSetChanged();
        
        if (PacketManagerFragment.getItems(task.callback.fragment).size() > 0) {
            PacketManagerFragment.getStateView(task.callback.fragment).setState(NGStateView.ViewState.CONTENT);
        } else {
            PacketManagerFragment.getStateView(task.callback.fragment).showEmpty(0);
            PacketManagerFragment.getStateView(task.callback.fragment).setEmptySubtitle(task.callback.fragment.getString(R.string.data_package_empty_tips));
        }
        
        PacketManagerFragment.getLoadingDialog(task.callback.fragment).hide();
        // Freed space is taken from the packet's recorded file size, which is also formatted for
        // the statistics event below.
        PacketManagerFragment.onSpaceFreed(task.callback.fragment,
                task.callback.packetItem.packet.datapkgFileSize);
        
        StatManager.getInstance().recordEvent("btn_deletedataapk", "azbgl_sjbgl",
                ToastUtil.formatSize(task.callback.packetItem.packet.datapkgFileSize));
    }
}
