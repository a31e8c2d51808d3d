/*
 * Parcelable creator that rebuilds MyReply objects through the two-argument parcel constructor,
 * passing null second, and makes MyReply arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.MyReply;

public final class MyReplyCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    return new MyReply(parcel, null);
  }

  @Override
  public final Object[] newArray(int i) {
    return new MyReply[i];
  }

}
