/*
 * Parcelable.Creator that rebuilds a Packet from two ints, five strings and a long, read in that
 * fixed order. The writer must use the same order, because a Parcel has no field names.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.packagemanager.Packet;

public final class PacketCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Packet packet = new Packet();
        packet.apkpkgId = parcel.readInt();
        packet.gameId = parcel.readInt();
        packet.apkpkgName = parcel.readString();
        packet.gameName = parcel.readString();
        packet.datapkgRootEntries = parcel.readString();
        packet.datapkgInstallPath = parcel.readString();
        packet.logoImagePath = parcel.readString();
        packet.datapkgFileSize = parcel.readLong();
        return packet;
    }

    @Override
    public final Object[] newArray(int size) {
        return new Packet[size];
    }
}
