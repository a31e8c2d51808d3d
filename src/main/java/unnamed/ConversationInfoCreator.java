/*
 * Parcelable creator that rebuilds a ConversationInfo from a parcel and makes typed
 * ConversationInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.core.model.conversation.ConversationInfo;

public final class ConversationInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
      return new ConversationInfo(parcel, null);
    }

    @Override
    public final Object[] newArray(int size)
    {
      return new ConversationInfo[size];
    }
}
