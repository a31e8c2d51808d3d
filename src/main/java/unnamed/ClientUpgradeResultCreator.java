/*
 * Rebuilds ClientUpgradeResult objects from a Parcel for Android's Parcelable machinery, and
 * allocates arrays of the concrete type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.upgrade.ClientUpgradeResult;

/**
 * The creator of ClientUpgradeResult
 */
public final class ClientUpgradeResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        // Hands all field reading to ClientUpgradeResult's Parcel constructor, with null as its
        // second argument.
        return new ClientUpgradeResult(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClientUpgradeResult[size];
    }

}
