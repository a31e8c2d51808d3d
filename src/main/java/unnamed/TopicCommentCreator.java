/*
 * Parcelable creator that rebuilds a TopicComment from a parcel and allocates typed TopicComment
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.model.pojo.TopicComment;

public final class TopicCommentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TopicComment(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TopicComment[i];
    }
}
