/*
 * Rebuilds BlogActiveInfo objects from a Parcel through that class's Parcel constructor and
 * allocates typed BlogActiveInfo arrays, with every slot null, for Android's unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.BlogActiveInfo;

public final class BlogActiveInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new BlogActiveInfo(parcel);
    }
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new BlogActiveInfo[i];
    }
}
