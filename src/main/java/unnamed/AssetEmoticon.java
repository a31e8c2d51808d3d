/*
 * Emoticon backed by an image in the app's assets. The image is loaded on first use and held
 * through a soft reference, so the runtime can reclaim it under memory pressure. Both loaders
 * reuse the cached bitmap unless it is gone or recycled. Otherwise they open assetPath, decode it,
 * mark the result as high density and cache it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public final class AssetEmoticon extends Emoticon {
	@Override
	public final Bitmap loadBitmap(Context context) {
		Bitmap bitmap;
		if (cachedBitmap == null) {
			bitmap = null;
		} else {
			bitmap = cachedBitmap.get();
		}
		if (bitmap == null || bitmap.isRecycled()) {
			InputStream input = null;
			try {
				try {
					input = context.getAssets().open(assetPath);
					bitmap = BitmapFactory.decodeStream(input);
					// Marking the bitmap as high density makes drawing scale it as a high-density
					// image, not at the device's own density.
					bitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
					cachedBitmap = new SoftReference<Bitmap>(bitmap);
				} catch (IOException e) {
					Logger.logException(e);
				} catch (OutOfMemoryError e) {
					Logger.logException(e);
				}
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						Logger.logException(e);
					}
				}
			}
		}
		return bitmap;
	}

	@Override
	public final Bitmap loadSpriteBitmap(Context context) {
		Bitmap bitmap;
		if (cachedBitmap == null) {
			bitmap = null;
		} else {
			bitmap = cachedBitmap.get();
		}
		GifDecoder dec;
		if ((bitmap == null) || (bitmap.isRecycled())) {
			InputStream input = null;
			try {
				try {
					input = context.getAssets().open(assetPath);
					dec = new GifDecoder();

					GifDecoder.GifFrame[] frames = null;
					if (dec.decode(input) == 0) {
						frames = dec.getFrames();
					}

					// Only the second frame is used. A GIF with fewer than two frames, or a decode
					// result other than 0, returns null and caches nothing.
					if (frames == null || frames.length < 2) {
						return null;
					}
					bitmap = frames[1].image;
					bitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
					cachedBitmap = new SoftReference(bitmap);
				} catch (IOException e) {
					Logger.logException(e);
				} catch (OutOfMemoryError e) {
					Logger.logException(e);
				}
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						Logger.logException(e);
					}
				}
			}
		}

		return bitmap;
	}
}
