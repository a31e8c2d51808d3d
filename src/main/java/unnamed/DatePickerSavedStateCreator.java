/*
 * Parcelable creator that rebuilds DatePicker.SavedState from a parcel and allocates typed arrays
 * of it, as Android's state restore requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.homepage.widget.DatePicker;

public final class DatePickerSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new DatePicker.SavedState(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed SavedState array of the requested size, with every slot null.
        return new DatePicker.SavedState[size];
    }
}
