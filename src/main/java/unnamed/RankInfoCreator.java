/*
 * Rebuilds RankInfo objects from a Parcel through its Parcel constructor with a null second
 * argument, and allocates typed RankInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.category.RankInfo;

public final class RankInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new RankInfo(source, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new RankInfo[size];
	}
}
