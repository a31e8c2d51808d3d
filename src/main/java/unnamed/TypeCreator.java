/*
 * Parcelable creator that rebuilds Type objects through Type's two-argument parcel constructor,
 * passing null second, and makes Type arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Type;

public final class TypeCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    return new Type(parcel, null);
  }

  @Override
  public final Object[] newArray(int size) {

    return new Type[size];
  }
}
