/*
 * Parcelable creator for SettlePickDelegate, rebuilding instances through its Parcel constructor
 * and allocating typed arrays for the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settlegame.model.SettlePickDelegate;

final public class SettlePickDelegateCreator implements Parcelable.Creator {
    @Override
    final public Object createFromParcel(Parcel source) {
        return new SettlePickDelegate(source);
    }

    @Override
    final public Object[] newArray(int size) {
        return new SettlePickDelegate[size];
    }
}
