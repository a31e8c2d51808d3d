package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;

/**
 * Parcelable creator that rebuilds IndexGameListData objects from a parcel.
 */
public final class IndexGameListDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new IndexGameListData(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new IndexGameListData[size];
	}
}
