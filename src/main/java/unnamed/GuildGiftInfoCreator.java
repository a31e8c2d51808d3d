/*
 * Rebuilds GuildGiftInfo objects from a Parcel and allocates typed arrays of them, following
 * Android's Parcelable.Creator contract.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;

public final class GuildGiftInfoCreator implements Parcelable.Creator<GuildGiftInfo> {

	@Override
	public GuildGiftInfo createFromParcel(Parcel source) {
		return new GuildGiftInfo(source);
	}

	@Override
	public GuildGiftInfo[] newArray(int size) {
		return new GuildGiftInfo[size];
	}
}
