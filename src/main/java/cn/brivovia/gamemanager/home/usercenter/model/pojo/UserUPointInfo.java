/*
 * Wraps the uPoint value as a single string so it can travel through a Parcel; equality and
 * hashing depend only on that string.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UserUPointInfoCreator;

/**
 * u币
 */
public class UserUPointInfo implements Parcelable {

    public static final String KEY_PROPERTY_UPOINT = "upoint"; // u币

    /**
     * 通用u点
     */
    public String uPoint = "";

    public UserUPointInfo() {

    }

    public static final Parcelable.Creator<UserUPointInfo> CREATOR = new UserUPointInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, and the private constructor reads it back as the whole
        // state.
        dest.writeString(uPoint);
    }

    public UserUPointInfo(Parcel source, UserUPointInfoCreator creator) {
        this(source);
    }

    private UserUPointInfo(Parcel source) {
        uPoint = source.readString();
    }

    
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UserUPointInfo that = (UserUPointInfo)o;
        // Compares with null in mind: two null uPoint values count as equal, and a null never
        // equals a non-null string.
        return !(uPoint != null ? !uPoint.equals(that.uPoint) : that.uPoint != null);

    }

    @Override
    public int hashCode() {
        return uPoint != null ? uPoint.hashCode() : 0;
    }
}
