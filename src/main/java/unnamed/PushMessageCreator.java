package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.notify.PushMessage;

/**
 * Parcelable creator that rebuilds PushMessage from a Parcel, passing null as its second
 * constructor argument.
 */
public final class PushMessageCreator implements Parcelable.Creator {
    public PushMessageCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PushMessage(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PushMessage[i];
    }
}
