/*
 * Adapts a ParcelableCreator to Android's ClassLoaderCreator by forwarding each call to the
 * delegate. The createFromParcel without a loader passes null as the class loader, so the delegate
 * has to handle a null loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableCreatorAdapter<T> implements Parcelable.ClassLoaderCreator<T> {
    private final ParcelableCreator<T> delegate;

    public ParcelableCreatorAdapter(ParcelableCreator<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final T createFromParcel(Parcel source) {
        return delegate.createFromParcel(source, null);
    }

    @Override
    public final T createFromParcel(Parcel source, ClassLoader loader) {
        return delegate.createFromParcel(source, loader);
    }

    @Override
    public final T[] newArray(int size) {
        return delegate.newArray(size);
    }
}
