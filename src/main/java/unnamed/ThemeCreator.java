package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Theme;

/**
 * Parcelable creator for Theme; its constructor reads the parcel.
 */
public final class ThemeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel paramParcel) {
        return new Theme(paramParcel, null);
    }

    @Override
    public final Object[] newArray (int size) {

        return new Theme[size];
    }
}
