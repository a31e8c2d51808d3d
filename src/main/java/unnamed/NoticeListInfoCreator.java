/*
 * Parcelable creator for NoticeListInfo: single items are rebuilt through its Parcel constructor,
 * and arrays are created as NoticeListInfo[] of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;

public final class NoticeListInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new NoticeListInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NoticeListInfo[size];
    }
}
