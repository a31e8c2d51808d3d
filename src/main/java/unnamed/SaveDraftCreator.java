/*
 * Parcelable creator that rebuilds SaveDraft objects through SaveDraft's one-argument parcel
 * constructor and makes SaveDraft arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.SaveDraft;

public final class SaveDraftCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel (Parcel source) {
        return new SaveDraft(source);
    }

    @Override
    public final Object[] newArray (int size) {
        return new SaveDraft[size];
    }
}
