/*
 * Parcelable creator that rebuilds Theme objects through Theme's two-argument parcel constructor,
 * passing null second, and makes Theme arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Theme;

public final class ThemeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel parcel) {
        return new Theme(parcel, null);
    }

    @Override
    public final Object[] newArray (int size) {

        return new Theme[size];
    }
}
