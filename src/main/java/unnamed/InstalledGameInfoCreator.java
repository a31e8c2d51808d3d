/*
 * Parcelable.Creator that rebuilds an InstalledGameInfo field by field from a Parcel. A Parcel
 * carries no field names, so the reads must follow exactly the order in which the fields were
 * written. Reordering or adding a read shifts every later value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.monitor.NetworkMonitorApp;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.NewGamePkgInfo;

public final class InstalledGameInfoCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        InstalledGameInfo installedGameInfo = new InstalledGameInfo();
        // Nested parcelables are read with their own class's loader so that their classes can be
        // found while unparcelling.
        installedGameInfo.newGamePkgInfo = (NewGamePkgInfo) parcel.readParcelable(InstalledGameInfo.class.getClassLoader());
        installedGameInfo.gameId = parcel.readInt();
        installedGameInfo.gameName = parcel.readString();
        installedGameInfo.channelId = parcel.readString();
        installedGameInfo.packageName = parcel.readString();
        installedGameInfo.sourceDir = parcel.readString();
        installedGameInfo.publicSourceDir = parcel.readString();
        installedGameInfo.firstInstallTime = parcel.readLong();
        installedGameInfo.lastUpdateTime = parcel.readLong();
        installedGameInfo.versionCode = parcel.readInt();
        installedGameInfo.versionName = parcel.readString();
        installedGameInfo.flags = parcel.readInt();
        installedGameInfo.playGameInfo = (NetworkMonitorApp) parcel.readParcelable(NetworkMonitorApp.class.getClassLoader());
        installedGameInfo.iconUrl = parcel.readString();
        return installedGameInfo;
    }

    @Override
    public final Object[] newArray(int size) {
        return new InstalledGameInfo[size];
    }
}
