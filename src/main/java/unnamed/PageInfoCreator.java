/*
 * Parcelable creator that rebuilds PageInfo by reading six ints from the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;

public final class PageInfoCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        PageInfo info = new PageInfo();
        // The order is fixed: size, currPage, totalPage, total, pageCount, nextPage. The writing
        // side must write them in this same order, or the values land in the wrong fields.
        info.size = parcel.readInt();
        info.currPage = parcel.readInt();
        info.totalPage = parcel.readInt();
        info.total = parcel.readInt();
        info.pageCount = parcel.readInt();
        info.nextPage = parcel.readInt();
        return info;
    }

    public final Object[] newArray(int size) {
        return new PageInfo[size];
    }
}
