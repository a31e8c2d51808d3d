/*
 * Parcelable creator for SnsNotifyInfo: it rebuilds one instance from a parcel through its Parcel
 * constructor and allocates typed arrays of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.notify.pojo.SnsNotifyInfo;

public final class SnsNotifyInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new SnsNotifyInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SnsNotifyInfo[size];
    }
}
