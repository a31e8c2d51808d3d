package unnamed;

import android.graphics.Bitmap;

/**
 * Processes a loaded {@linkplain Bitmap bitmap}.
 */
public interface PreProcessor {
  /**
   * @param loadedBitmap
   *            Loaded bitmap
   * @return Processed bitmap
   */
  Bitmap process(Bitmap loadedBitmap);
}
