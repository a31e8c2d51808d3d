/*
 * Parcelable creator for TopicShareInfo: it rebuilds one instance from a parcel through its Parcel
 * constructor and allocates typed arrays of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

public final class TopicShareInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new TopicShareInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TopicShareInfo[size];
    }
}
