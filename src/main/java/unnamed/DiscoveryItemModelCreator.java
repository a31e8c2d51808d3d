/*
 * Parcelable creator that rebuilds DiscoveryItemModel objects from a parcel and allocates typed
 * arrays for parcelled item lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.discovery.DiscoveryItemModel;

public final class DiscoveryItemModelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new DiscoveryItemModel(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new DiscoveryItemModel[size];
  }
}
