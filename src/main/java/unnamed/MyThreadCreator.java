/*
 * Parcelable creator that rebuilds MyThread objects through the two-argument parcel constructor,
 * passing null second, and makes MyThread arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.MyThread;

public final class MyThreadCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    return new MyThread(parcel, null);
  }

  @Override
  public final Object[] newArray(int i) {
    return new MyThread[i];
  }
}
