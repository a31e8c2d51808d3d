/*
 * Runnable that checks each Packet's data path, adds the size of every packet whose path exists to
 * the fragment's total, and collects PacketItems for them. It then posts a PacketListUpdater with
 * the results to the main thread through ThreadPools.postToMain. Packets whose data path is
 * missing are skipped: they are neither sized nor listed.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.Packet;
import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PacketScanTask
implements Runnable {
    final PacketManagerFragment fragment;
    final List packets;

    public PacketScanTask(PacketManagerFragment packetManagerFragment, List list) {
        this.fragment = packetManagerFragment;
        this.packets = list;
    }

    @Override
    public final void run() {
        ArrayList arrayList = new ArrayList();
        for (Packet packet : (List<Packet>) this.packets) {
            // The data path is the install path joined to the root entries with a slash, e.g.
            // "/sdcard/pkg" and "data" give "/sdcard/pkg/data".
            File file = new File(packet.datapkgInstallPath + "/" + packet.datapkgRootEntries);
            if (!file.exists()) continue;
            PacketManagerFragment.addTotalSize(this.fragment, packet.datapkgFileSize);
            // Installed packages get a PacketItem built here under the fragment's shared lock. The
            // continue leaves the synchronized block, releasing the lock, and skips addPacketItem.
            if (PacketManagerFragment.isPackageInstalled(this.fragment, packet.apkpkgName)) {
                PacketItem packetItem;
                Object lock = PacketManagerFragment.getLock();
                synchronized (lock) {
                    packetItem = new PacketItem(packet, null, 1, 1);
                    arrayList.add(packetItem);
                    continue;
                }
            }
            // Packets whose app is not installed go through the fragment's addPacketItem, which
            // receives the same result list.
            PacketManagerFragment.addPacketItem(this.fragment, packet, arrayList);
        }
        // The list is handed over only after the loop ends, so the UI gets all results in one
        // update.
        ThreadPools.postToMain(new PacketListUpdater(this, arrayList));
    }
}
