/*
 * Callback through which a multi-item view passes itself and the index of the stat to enable.
 */
package unnamed;

public interface ExposureItemListener {
    void checkItemExposure(ExposureView view, int position);
}
