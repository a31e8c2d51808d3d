/*
 * Plain mutable row holder with public fields and no logic, so list code reads and writes packet,
 * logo, order and state directly.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.brivovia.gamemanager.game.packagemanager.Packet;

/**
 * 数据包管理列表中的一项：数据包、它的图标、排序序号和状态（1 表示包库中仍有记录）。
 */
public final class PacketItem {
    public Packet packet;
    public Bitmap logo;
    public int order;
    public int state;

    public PacketItem(Packet packet, Bitmap logo, int order, int state) {
        this.packet = packet;
        this.logo = logo;
        this.order = order;
        this.state = state;
    }
}
