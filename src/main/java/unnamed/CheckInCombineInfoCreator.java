package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckInCombineInfo;

/**
 * Parcelable creator that rebuilds CheckInCombineInfo objects from a parcel.
 */
public final class CheckInCombineInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new CheckInCombineInfo(parcel, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CheckInCombineInfo[size];
	}
}
