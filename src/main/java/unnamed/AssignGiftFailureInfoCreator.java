/*
 * Rebuilds AssignGiftFailureInfo objects from a Parcel and allocates typed arrays of them, as
 * Android's Parcelable.Creator contract requires for unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.gift.model.parcel.AssignGiftFailureInfo;

public final class AssignGiftFailureInfoCreator implements Parcelable.Creator<AssignGiftFailureInfo> {
	@Override
	public AssignGiftFailureInfo createFromParcel(Parcel parcel) {
		// All field reading is left to the model's Parcel constructor, so the field order is
		// defined there.
		return new AssignGiftFailureInfo(parcel);
	}

	@Override
	public AssignGiftFailureInfo[] newArray(int i) {
		return new AssignGiftFailureInfo[i];
	}
}
