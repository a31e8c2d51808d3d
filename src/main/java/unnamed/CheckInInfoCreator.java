package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckInInfo;

/**
 * Parcelable creator that rebuilds CheckInInfo objects from a parcel.
 */
public final class CheckInInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new CheckInInfo(parcel, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CheckInInfo[size];
	}
}
