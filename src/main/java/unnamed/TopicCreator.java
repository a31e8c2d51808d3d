/*
 * Rebuilds Topic objects from a Parcel by passing the parcel and this creator to a Topic
 * constructor, and it allocates typed arrays for reading Topic arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.Topic;

/**
 * Parcelable factory for Topic; uses the constructor that reaches Topic's private parcel one.
 */
public final class TopicCreator implements Parcelable.Creator<Topic> {
    @Override
    public final Topic createFromParcel(Parcel parcel) {
        return new Topic(parcel, this);
    }

    @Override
    public final Topic[] newArray(int size) {
        return new Topic[size];
    }
}
