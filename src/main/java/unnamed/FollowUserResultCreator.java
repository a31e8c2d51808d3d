/*
 * Parcelable creator that rebuilds a FollowUserResult from a parcel and allocates typed arrays
 * when lists are unparceled.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.relationship.model.FollowUserResult;

public final class FollowUserResultCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel( final Parcel source )
	{
		return new FollowUserResult( source, null );
	}

	@Override
	public final Object[] newArray( final int size )
	{
		return new FollowUserResult[size];
	}
}
