package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexOpenServerData;

/**
 * Parcelable creator that rebuilds IndexOpenServerData objects from a parcel.
 */
public final class IndexOpenServerDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new IndexOpenServerData(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new IndexOpenServerData[size];
	}
}
