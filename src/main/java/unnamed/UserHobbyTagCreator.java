/*
 * Parcelable creator for UserHobbyTag: rebuilds a tag from a parcel through its constructor taking
 * the parcel and null, and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

public final class UserHobbyTagCreator 
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new UserHobbyTag(parcel, null);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new UserHobbyTag[size];
  }
}
