/*
 * Serves as the Parcelable.Creator for BookActiveInfo, rebuilding instances from a Parcel and
 * creating typed BookActiveInfo arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.active.BookActiveInfo;

public final class BookActiveInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BookActiveInfo(parcel, null);
    }

    @Override
    public final Object[] newArray(int count) {
        return new BookActiveInfo[count];
    }
}
