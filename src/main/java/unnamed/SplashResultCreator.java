package unnamed;

import android.os.Parcel;

import cn.brivovia.gamemanager.startup.splash.SplashResult;

/**
 * Parcelable creator that rebuilds SplashResult objects from a Parcel.
 */
public final class SplashResultCreator
    implements android.os.Parcelable.Creator
{
    public final Object createFromParcel(Parcel parcel)
    {
        SplashResult splashresult = new SplashResult(parcel, this);
        return splashresult;
    }

    /**
     * Returns an array of length i whose slots are all null, as Parcelable array creation expects.
     */
    public final Object[] newArray(int i)
    {
        SplashResult aobj[] = new SplashResult[i];
        return aobj;
    }
}
