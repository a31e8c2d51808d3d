/*
 * Rebuilds ArmyGroupGamePickDelegate objects from a Parcel for Android's Parcelable system and
 * makes typed arrays of them. The model's constructor reads the fields from the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupGamePickDelegate;

public final class ArmyGroupGamePickDelegateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new ArmyGroupGamePickDelegate(parcel, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ArmyGroupGamePickDelegate[size];
	}
}
