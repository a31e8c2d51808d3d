/*
 * Parcelable creator for RecommendTagInfo: rebuilds one from a parcel through its constructor
 * taking the parcel and null, and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.hobby.model.pojo.RecommendTagInfo;

public final class RecommendTagInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel source)
  {
    return new RecommendTagInfo(source, null);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new RecommendTagInfo[size];
  }
}
