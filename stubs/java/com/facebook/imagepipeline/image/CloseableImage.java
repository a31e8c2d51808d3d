// Stand-in for Fresco's CloseableImage (com.facebook.imagepipeline.image): a decoded image held by references.
package com.facebook.imagepipeline.image;

import java.io.Closeable;

public abstract class CloseableImage implements Closeable {
    public abstract int getSizeInBytes();

    public abstract boolean isClosed();

    @Override
    public abstract void close();
}
