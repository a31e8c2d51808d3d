/*
 * Parcelable creator that rebuilds CommentParameter objects from a Parcel and makes typed arrays
 * of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.comment.CommentParameter;

public final class CommentParameterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CommentParameter(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a real CommentParameter[] so callers can cast it to that array type.
        return new CommentParameter[size];
    }
}
