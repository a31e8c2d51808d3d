/*
 * Rebuilds CategoryInfo objects from a Parcel by calling its Parcel constructor with null as the
 * second argument, and allocates typed CategoryInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.category.model.CategoryInfo;

public final class CategoryInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new CategoryInfo(source, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CategoryInfo[size];
	}
}
