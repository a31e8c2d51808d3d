/*
 * Click listener bound to a PacketManagerFragment; its onClick takes no action.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

public final class PacketClickListener
implements View.OnClickListener {
    final PacketManagerFragment fragment;

    public PacketClickListener(PacketManagerFragment packetManagerFragment) {
        this.fragment = packetManagerFragment;
    }

    @Override
    public final void onClick(View view) {
    }
}
