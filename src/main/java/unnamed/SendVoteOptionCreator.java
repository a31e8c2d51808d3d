/*
 * Parcelable creator that rebuilds SendVoteOption objects through its one-argument parcel
 * constructor and makes SendVoteOption arrays of a given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.SendVoteOption;

public final class SendVoteOptionCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel source)
  {
    return new SendVoteOption(source);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new SendVoteOption[size];
  }
}
