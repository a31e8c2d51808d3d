/*
 * Parcelable creator for ExtensibilityEntrance: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray allocates a typed ExtensibilityEntrance array of that size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.model.ExtensibilityEntrance;

public final class ExtensibilityEntranceCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new ExtensibilityEntrance(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ExtensibilityEntrance[size];
    }
}
