package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Receives the final bitmap and decides how the wrapped view shows it, for example with rounded
 * corners.
 */
public interface ImageViewDisplayer {
  /**
   * Displays the bitmap through the given view wrapper.
   * 
   * @param bitmap
   *            {@linkplain Bitmap} to display
   * @param imageAware
   *            wrapper of the view that receives the bitmap
   */
  void display(Bitmap bitmap, ImageAware imageAware);
}
