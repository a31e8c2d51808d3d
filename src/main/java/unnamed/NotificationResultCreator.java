/*
 * Parcelable creator that rebuilds a NotificationResult from a Parcel through its two-argument
 * constructor, passing null as the second argument, and makes typed NotificationResult arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.notify.NotificationResult;

public final class NotificationResultCreator implements Parcelable.Creator {
    public NotificationResultCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NotificationResult(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NotificationResult[i];
    }
}
