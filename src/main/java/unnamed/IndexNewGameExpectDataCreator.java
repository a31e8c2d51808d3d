package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexNewGameExpectData;

/**
 * Parcelable creator that rebuilds IndexNewGameExpectData objects from a parcel.
 */
public final class IndexNewGameExpectDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new IndexNewGameExpectData(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new IndexNewGameExpectData[size];
	}
}
