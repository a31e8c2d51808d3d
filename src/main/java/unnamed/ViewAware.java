package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * The view a BitmapDisplayer2 shows its bitmap in.
 */
public interface ViewAware {
    int getWidth();

    int getHeight();

    boolean setDrawable(Drawable drawable);

    boolean setBitmap(Bitmap bitmap);
}
