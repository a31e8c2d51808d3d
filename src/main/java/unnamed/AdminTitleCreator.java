/*
 * Rebuilds AdminTitle objects from a Parcel through AdminTitle's Parcel constructor, and allocates
 * AdminTitle arrays of a requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settings.model.AdminTitle;

public final class AdminTitleCreator implements Parcelable.Creator {
    @Override
    public AdminTitle createFromParcel(Parcel parcel) {
        return new AdminTitle(parcel);
    }

    @Override
    public AdminTitle[] newArray(int i) {
        return new AdminTitle[i];
    }
}
