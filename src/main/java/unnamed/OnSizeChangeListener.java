/*
 * Callback that receives the new width and height when a size changes.
 */
package unnamed;

public interface OnSizeChangeListener
{
    void onSizeChanged(int newWidth, int newHeight);
}
