/*
 * Implemented by views that carry several exposure stats and notify a listener.
 */
package unnamed;

public abstract interface ExposureContainer {
    abstract int getExposureCount();

    abstract void setExposureListener(ExposureItemListener listener);
}
