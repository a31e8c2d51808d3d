/*
 * Rebuilds PageModule objects from a Parcel for Android's Parcelable system and makes typed arrays
 * of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.home.modle.PageModule;

public final class PageModuleCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new PageModule(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PageModule[size];
	}
}
