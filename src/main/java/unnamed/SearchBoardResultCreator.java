/*
 * Parcelable creator that rebuilds SearchBoardResult objects through its two-argument parcel
 * constructor, passing null second, and makes SearchBoardResult arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;

public final class SearchBoardResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel source) {
        return new SearchBoardResult(source, null);
    }

    @Override
    public final Object[] newArray (int size) {

        return new SearchBoardResult[size];
    }
}
