/*
 * Parcelable creator that rebuilds MessageInfo objects from a Parcel through the two-argument
 * constructor with null, and allocates typed arrays for them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.push.model.message.MessageInfo;

public final class MessageInfoCreator implements Parcelable.Creator {
    @Override
    public final MessageInfo createFromParcel(Parcel in) {
        return new MessageInfo(in, null);
    }

    @Override
    public final MessageInfo[] newArray(int size) {
        return new MessageInfo[size];
    }
}
