package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexNavigateData;

/**
 * Parcelable creator that rebuilds IndexNavigateData objects from a parcel.
 */
public final class IndexNavigateDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new IndexNavigateData(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new IndexNavigateData[size];
	}
}
