package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.hobby.model.pojo.HobbyRecommendInfo;

/**
 * Parcelable creator that rebuilds HobbyRecommendInfo from a parcel and allocates typed
 * HobbyRecommendInfo arrays.
 */
public final class HobbyRecommendInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new HobbyRecommendInfo(paramParcel, null);
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new HobbyRecommendInfo[paramInt];
  }
}
