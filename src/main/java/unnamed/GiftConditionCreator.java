/*
 * Rebuilds GiftCondition objects from a Parcel and allocates typed arrays of them, following
 * Android's Parcelable.Creator contract.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.gift.model.parcel.GiftCondition;

public final class GiftConditionCreator implements Parcelable.Creator<GiftCondition> {

	@Override
	public GiftCondition createFromParcel(Parcel source) {
		return new GiftCondition(source);
	}

	@Override
	public GiftCondition[] newArray(int size) {
		return new GiftCondition[size];
	}
}
