/*
 * Deletes a data packet in the background. It removes the packet's files, forgets its
 * extracted-state preference and deletes its database row, then posts either the success or the
 * failure UI task to the main thread.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

final class DeletePacketTask implements Runnable {
    final PacketDeleteConfirmCallback callback;

    DeletePacketTask(PacketDeleteConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            ToastUtil.deleteFile(this.callback.packetItem.packet.datapkgInstallPath
                    + this.callback.packetItem.packet.datapkgRootEntries);
            SettingsManager.getInstance().getPreferences().remove(
                    "pref_extracted_data_package_" + this.callback.packetItem.packet.apkpkgName);
            // The database row is removed only when the callback carries a packet; the file
            // removal and the preference reset above use packetItem.packet instead.
            if (this.callback.packet != null) {
                PacketManagerFragment.getPacketService(this.callback.fragment).deletePacket(
                        this.callback.packet.apkpkgId, this.callback.packet.apkpkgName);
            }
            ThreadPools.postToMain(new DeleteSuccessUiTask(this));
        } catch (Exception e) {
            Logger.error(e);
            ThreadPools.postToMain(new DeleteFailureTask(this));
        }
    }
}
