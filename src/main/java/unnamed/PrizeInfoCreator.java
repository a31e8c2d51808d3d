/*
 * Rebuilds PrizeInfo objects from a Parcel and allocates typed arrays of them, following Android's
 * Parcelable.Creator contract.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;

public final class PrizeInfoCreator implements Parcelable.Creator<PrizeInfo> {
	@Override
	public PrizeInfo createFromParcel(Parcel parcel) {
		return new PrizeInfo(parcel);
	}

	@Override
	public PrizeInfo[] newArray(int i) {
		return new PrizeInfo[i];
	}
}
