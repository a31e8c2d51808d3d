package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.Headline;

/**
 * Parcelable creator that rebuilds Headline objects from a parcel.
 */
public final class HeadlineCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new Headline(parcel, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Headline[size];
	}
}
