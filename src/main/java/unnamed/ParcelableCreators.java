package unnamed;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreators {
    /**
     * API 13 and above use the adapter; older versions use CompatCreator, which always passes a
     * null class loader.
     */
    public static <T> Parcelable.Creator<T> createCreator(ParcelableCreator<T> paramParcelableCreator) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            return new ParcelableCreatorAdapter<T>(paramParcelableCreator);
        return new CompatCreator<>(paramParcelableCreator);
    }

    static final class CompatCreator<T> implements Parcelable.Creator<T> {
        final ParcelableCreator<T> reader;

        public CompatCreator(ParcelableCreator<T> paramParcelableCreator) {
            this.reader = paramParcelableCreator;
        }

        @Override
        public final T createFromParcel(Parcel paramParcel) {
            return this.reader.createFromParcel(paramParcel, null);
        }

        @Override
        public final T[] newArray(int paramInt) {
            return this.reader.newArray(paramInt);
        }
    }
}
