package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.HomePageData;

/**
 * Parcelable creator that rebuilds HomePageData objects from a parcel.
 */
public final class HomePageDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new HomePageData(parcel, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new HomePageData[size];
	}
}
