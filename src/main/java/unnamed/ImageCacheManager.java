/*
 * Holds a shared map of bitmaps and a stop flag; the code here neither fills nor reads them.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The in-memory image cache of the home screen; HomeActivity stops it and empties it when it
 * finishes.
 */
public final class ImageCacheManager {

    public static ImageCacheManager instance;

    /**
     * volatile so a stop set on one thread is seen by every thread that reads it.
     */
    public volatile boolean stopped;

    /**
     * Each single call is synchronized, but iterating the map still needs a lock on it.
     */
    public final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
}
