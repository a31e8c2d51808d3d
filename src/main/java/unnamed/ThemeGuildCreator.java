/*
 * Parcelable creator that rebuilds ThemeGuild objects through ThemeGuild's one-argument parcel
 * constructor and makes ThemeGuild arrays of a given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.ThemeGuild;

public final class ThemeGuildCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new ThemeGuild(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new ThemeGuild[size];
  }
}
