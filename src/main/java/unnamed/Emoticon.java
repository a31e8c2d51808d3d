/*
 * Base type for one emoticon: its match text, asset path, pack type and a soft-cached bitmap that
 * subclasses fill in.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public abstract class Emoticon {


	public int emoticonType;
	public String assetPath;
	public String text;

	protected SoftReference<Bitmap> cachedBitmap;



	public abstract Bitmap loadBitmap(Context context);
	public abstract Bitmap loadSpriteBitmap(Context context);
}
