/*
 * Rebuilds RecommendGuildInfo objects from a Parcel and allocates typed arrays of them, as
 * required by Android's Parcelable.Creator contract.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.gift.model.parcel.RecommendGuildInfo;

public final class RecommendGuildInfoCreator implements Parcelable.Creator<RecommendGuildInfo> {
	@Override
	public RecommendGuildInfo createFromParcel(Parcel parcel) {
		return new RecommendGuildInfo(parcel);
	}

	@Override
	public RecommendGuildInfo[] newArray(int i) {
		return new RecommendGuildInfo[i];
	}
}
