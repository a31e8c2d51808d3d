package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;

/**
 * Parcelable creator that rebuilds CheckApplyBiggieInfo objects from a parcel.
 */
public final class CheckApplyBiggieInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new CheckApplyBiggieInfo(parcel, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CheckApplyBiggieInfo[size];
	}
}
