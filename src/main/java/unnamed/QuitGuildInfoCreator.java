/*
 * Rebuilds QuitGuildInfo objects from a Parcel and allocates typed arrays of them for Parcelable
 * transport.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.todo.model.QuitGuildInfo;

public final class QuitGuildInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // The Parcel constructor reads every field, so its order must follow the order used when
        // writing.
        return new QuitGuildInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new QuitGuildInfo[size];
    }
}
