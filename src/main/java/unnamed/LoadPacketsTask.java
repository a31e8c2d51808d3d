/*
 * Builds the data-packet list in the background from a bundle of parcelable Packet entries. For
 * each packet it adds the size to the fragment's running total, keeps only packets whose root
 * entries exist on disk, adds already-extracted ones directly, and records every packet in the
 * packet service's cache. The resulting list goes to ApplyPacketsTask on the main thread; when the
 * bundle is null, nothing is posted.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.packagemanager.Packet;
import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LoadPacketsTask implements Runnable {
    final PacketManagerFragment fragment;
    final Bundle bundle;

    public LoadPacketsTask(PacketManagerFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        List list = new ArrayList();
        if (this.bundle != null) {
            // The class loader is set before reading, so the Packet parcelables can be created.
            this.bundle.setClassLoader(PacketManagerFragment.class.getClassLoader());
            ArrayList parcelableArrayList = this.bundle.getParcelableArrayList("data_package_infos");
            // The total is reset before summing, so repeated loads do not add onto an earlier
            // total.
            PacketManagerFragment.resetTotalSize(this.fragment);
            Iterator it = parcelableArrayList.iterator();
            while (it.hasNext()) {
                Packet packet = (Packet) it.next();
                File file = new File(packet.datapkgInstallPath + "/" + packet.datapkgRootEntries);
                // The size is added for every packet, including those whose files are missing and
                // are left out of the list.
                PacketManagerFragment.addTotalSize(this.fragment, packet.datapkgFileSize);
                if (file.exists()) {
                    if (PacketManagerFragment.isExtracted(this.fragment, packet.apkpkgName)) {
                        // An extracted packet gets a PacketItem built here with fixed arguments;
                        // the others go to the fragment, which may add items to the list.
                        list.add(new PacketItem(packet, null, 1, 1));
                    } else {
                        PacketManagerFragment.addPacketItem(this.fragment, packet, list);
                    }
                }
                // Every packet is cached, whether or not its files exist.
                PacketManagerFragment.getPacketService(this.fragment).insertCachedPacket(packet);
            }
            ThreadPools.postToMain(new ApplyPacketsTask(this, list));
        }
    }
}
