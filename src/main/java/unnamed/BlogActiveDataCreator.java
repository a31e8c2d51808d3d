/*
 * Rebuilds BlogActiveData objects from a Parcel through that class's Parcel constructor and
 * allocates typed BlogActiveData arrays, with every slot null, for Android's unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.BlogActiveData;

public final class BlogActiveDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new BlogActiveData(parcel);
    }
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new BlogActiveData[i];
    }
}
