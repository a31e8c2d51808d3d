/*
 * Parcelable creator that rebuilds FragmentArgs from a parcel through its two-argument
 * constructor, passing null as the second argument, and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.account.common.FragmentArgs;

public final class FragmentArgsCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel source)
  {
    return new FragmentArgs(source, null);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new FragmentArgs[size];
  }
}
