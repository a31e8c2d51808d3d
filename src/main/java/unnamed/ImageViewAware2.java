package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * An ImageView as the image loader's view: AlraLix loads into it and the app's displayers draw into it.
 */
public class ImageViewAware2 extends ImageViewAware implements ViewAware {

    public ImageViewAware2(ImageView imageView) {
        super(imageView);
    }

    @Override
    public boolean setDrawable(Drawable drawable) {
        return setImageDrawable(drawable);
    }

    @Override
    public boolean setBitmap(Bitmap bitmap) {
        return setImageBitmap(bitmap);
    }
}
