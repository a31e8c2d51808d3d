/*
 * Rebuilds an AnimationsToastInfo from a Parcel by reading four fields into a new object, and
 * allocates arrays of that type. It implements the raw Parcelable.Creator type, so both methods
 * work with Object.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

/**
 * Reads fields in the order title, content, duration, icon id; the writer must use the same order.
 * layoutId is not read, so it stays 0.
 */
public final class AnimationsToastInfoShortFormCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		AnimationsToastInfo toast = new AnimationsToastInfo();
		toast.title = parcel.readString();
		toast.content = parcel.readString();
		// A Parcel carries no field tags, so reading these two ints in the other order would
		// silently swap duration and icon id.
		toast.duration = parcel.readInt();
		toast.iconDrawableId = parcel.readInt();
		return toast;
	}

	@Override
	public final Object[] newArray(int size)
	{
		// Declared as Object[], but its runtime type is AnimationsToastInfo[].
		return new AnimationsToastInfo[size];
	}
}
