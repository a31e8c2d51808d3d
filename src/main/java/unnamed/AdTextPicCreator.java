package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;

/**
 * Parcelable creator that rebuilds AdTextPic objects from a parcel.
 */
public final class AdTextPicCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new AdTextPic(parcel, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AdTextPic[size];
	}
}
