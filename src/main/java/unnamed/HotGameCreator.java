package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.HotGame;

/**
 * Parcelable creator that rebuilds HotGame objects from a parcel.
 */
public final class HotGameCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new HotGame(parcel, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new HotGame[size];
	}
}
