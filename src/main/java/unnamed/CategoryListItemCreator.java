/*
 * Parcelable creator that rebuilds CategoryListItem objects from a Parcel and allocates typed
 * CategoryListItem arrays when parcelled lists are read back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settlegame.model.CategoryListItem;

public final class CategoryListItemCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new CategoryListItem(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new CategoryListItem[size];
    }
}
