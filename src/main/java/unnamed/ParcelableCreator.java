package unnamed;

import android.os.Parcel;

/**
 * A helper interface to generate the parcelable object.
 *
 * @param <T> The parcelable object to create.
 */
public interface ParcelableCreator<T> {
    /**
     * Creates an instance from the given parcel.
     */
    public T createFromParcel(Parcel source, ClassLoader loader);

    /**
     * Creates a new array of the given size.
     */
    public T[] newArray(int size);

}
