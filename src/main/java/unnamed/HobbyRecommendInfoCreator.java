/*
 * Parcelable creator for HobbyRecommendInfo: reads one from a parcel through the constructor that
 * takes a parcel and null, and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.hobby.model.pojo.HobbyRecommendInfo;

public final class HobbyRecommendInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel source)
  {
    return new HobbyRecommendInfo(source, null);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new HobbyRecommendInfo[size];
  }
}
