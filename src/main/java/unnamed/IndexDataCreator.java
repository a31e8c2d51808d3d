package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;

/**
 * Parcelable creator that rebuilds IndexData objects from a parcel.
 */
public final class IndexDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new IndexData(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new IndexData[size];
	}
}
