/*
 * Rebuilds PostBarAdminData objects from a Parcel through that class's Parcel constructor and
 * allocates typed PostBarAdminData arrays, with every slot null, for Android's unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.PostBarAdminData;

public final class PostBarAdminDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new PostBarAdminData(parcel);
    }
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new PostBarAdminData[i];
    }
}
