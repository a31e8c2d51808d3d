/*
 * Raw Parcelable.Creator that rebuilds EntranceListInfo from a Parcel; callers get an Object and
 * cast it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.main.model.pojo.EntranceListInfo;

/**
 * Parcelable creator that rebuilds EntranceListInfo objects from a parcel.
 */
public final class EntranceListInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new EntranceListInfo(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		// The array is typed as EntranceListInfo, so callers can cast it to EntranceListInfo[].
		return new EntranceListInfo[size];
	}
}
