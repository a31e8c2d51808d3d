/*
 * Parcelable creator for SplashResult: builds one from a Parcel through its (Parcel, creator)
 * constructor and allocates SplashResult arrays.
 */
package unnamed;

import android.os.Parcel;

import cn.brivovia.gamemanager.startup.splash.SplashResult;

public final class SplashResultCreator
    implements android.os.Parcelable.Creator
{
    public final Object createFromParcel(Parcel parcel)
    {
        return new SplashResult(parcel, this);
    }

    public final Object[] newArray(int i)
    {
        return new SplashResult[i];
    }
}
