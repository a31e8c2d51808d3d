/*
 * Parcelable creator that restores BottomSheetBehavior.SavedState objects from a parcel and sizes
 * arrays of them when they are unparceled.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetBehavior;

public final class SavedStateCreator5 implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel( final Parcel source )
	{
		return ( new BottomSheetBehavior.SavedState( source ) );
	}

	@Override
	public final Object[] newArray( final int size )
	{
		return new BottomSheetBehavior.SavedState[size];
	}
}
