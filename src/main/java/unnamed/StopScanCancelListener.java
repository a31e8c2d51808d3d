/*
 * When the dialog it is attached to is cancelled, it sends the stop-scanning-packet notification
 * through the packet manager fragment, with null as the extra data.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

public final class StopScanCancelListener implements DialogInterface.OnCancelListener {
    final PacketManagerFragment fragment;

    public StopScanCancelListener(PacketManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        fragment.sendNotification("base_biz_stop_scanning_packet", null);
    }
}
