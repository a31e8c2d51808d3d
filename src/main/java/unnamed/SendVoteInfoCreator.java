/*
 * Parcelable creator that rebuilds SendVoteInfo objects through SendVoteInfo's one-argument parcel
 * constructor and makes SendVoteInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.SendVoteInfo;

public final class SendVoteInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel source)
  {
    return new SendVoteInfo(source);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new SendVoteInfo[size];
  }
}
