/*
 * Parcelable creator for RecommendUserInfo: rebuilds one from a parcel through its constructor
 * taking the parcel and null, and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.hobby.model.pojo.RecommendUserInfo;

public final class RecommendUserInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel source)
  {
    return new RecommendUserInfo(source, null);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new RecommendUserInfo[size];
  }
}
