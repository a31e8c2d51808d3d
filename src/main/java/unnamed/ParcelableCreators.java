/*
 * Builds a Parcelable.Creator from a ParcelableCreator, chosen by API level: Honeycomb MR2 and
 * later get a ParcelableCreatorAdapter, and older versions get a CompatCreator. CompatCreator
 * forwards both calls and passes a null class loader to the two-argument read.
 */
package unnamed;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreators {
    public static <T> Parcelable.Creator<T> createCreator(ParcelableCreator<T> creator) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            return new ParcelableCreatorAdapter<T>(creator);
        return new CompatCreator<>(creator);
    }

    static final class CompatCreator<T> implements Parcelable.Creator<T> {
        final ParcelableCreator<T> reader;

        public CompatCreator(ParcelableCreator<T> creator) {
            this.reader = creator;
        }

        @Override
        public final T createFromParcel(Parcel parcel) {
            return this.reader.createFromParcel(parcel, null);
        }

        @Override
        public final T[] newArray(int size) {
            return this.reader.newArray(size);
        }
    }
}
