/*
 * Handles the delete-confirmation dialog result by carrying the fragment, list item, packet and
 * extra into a background DeletePacketTask.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.Packet;
import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

/**
 * Confirmation callback for deleting one data packet; extra carries the list position that
 * DeleteSuccessUiTask parses with Integer.parseInt.
 */
public final class PacketDeleteConfirmCallback implements MessageBoxDialog.MessageBoxCallback {
    final PacketManagerFragment fragment;
    final PacketItem packetItem;
    final Packet packet;
    final Object extra;

    public PacketDeleteConfirmCallback(PacketManagerFragment fragment, PacketItem packetItem, Packet packet, Object extra) {
        this.fragment = fragment;
        this.packetItem = packetItem;
        this.packet = packet;
        this.extra = extra;
    }

    @Override
    public final void onResult(boolean confirmed) {
        // The loading dialog is shown before the task is queued. The task receives this whole
        // callback, so the fragment, item, packet and extra reach the pool thread through its
        // final fields.
        PacketManagerFragment.showLoadingDialog(fragment, "删除中...");
        // File and database work runs on a pool thread; the UI outcome is posted back to the main
        // thread.
        ThreadPools.execute(new DeletePacketTask(this));
    }

    @Override
    public final void onPositiveClick() {
    }
}
