/*
 * Rebuilds AssignGiftInfo objects from a Parcel and allocates typed arrays of them, following
 * Android's Parcelable.Creator contract.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.gift.model.parcel.AssignGiftInfo;

public final class AssignGiftInfoCreator implements Parcelable.Creator<AssignGiftInfo> {

	@Override
	public AssignGiftInfo createFromParcel(Parcel source) {
		return new AssignGiftInfo(source);
	}

	@Override
	public AssignGiftInfo[] newArray(int size) {
		return new AssignGiftInfo[size];
	}

}
