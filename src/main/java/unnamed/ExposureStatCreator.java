package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;

/**
 * Parcelable creator that rebuilds ExposureStat objects from a parcel.
 */
public final class ExposureStatCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new ExposureStat(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ExposureStat[size];
	}
}
