/*
 * Parcelable.Creator that rebuilds a TransitionObject through its constructor taking the Parcel
 * and null, and allocates arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.TransitionObject;

public final class TransitionObjectCreator implements Parcelable.Creator<TransitionObject> {

    @Override
    public final TransitionObject createFromParcel(Parcel source) {
        return new TransitionObject(source, null);
    }

    @Override
    public final TransitionObject[] newArray(int size) {
        return new TransitionObject[size];
    }
}
