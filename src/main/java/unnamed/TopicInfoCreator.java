/*
 * Parcelable creator that rebuilds a TopicInfo from a parcel and allocates typed TopicInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

public final class TopicInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TopicInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TopicInfo[i];
    }
}
