/*
 * Caches the loaded bitmap under its key in the repository, then shows it in the target ImageView
 * on the handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageViewCallback implements BitmapLoader.BitmapCallback {

	final EmoticonRepository manager;

	final String key;
	final ImageView view;

	public ImageViewCallback(EmoticonRepository manager, String key, ImageView view) {
		this.manager = manager;
		this.key = key;
		this.view = view;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		manager.cacheBitmap(key, bitmap);
		view.setImageBitmap(bitmap);
	}
}
