/*
 * Loads the icon for one package row in the background. It parses the APK at the item's file path,
 * stores a bitmap icon in the shared image cache under the row's key, and posts ApplyIconTask to
 * the main thread to display it. The adapter's outer fragment supplies the context, resources,
 * cache and scrolling flag; while the list is scrolling, the bitmap is cached but not applied.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

public final class LoadIconTask implements Runnable {
    final PkgsFragment.PkgsAdapter adapter;
    final ApkInfo item;
    /**
     * Cache key that ApplyIconTask uses to read the entry back.
     */
    final String key;
    final PkgsFragment.ViewHolder viewHolder;

    public LoadIconTask(PkgsFragment.PkgsAdapter adapter, ApkInfo item, String key,
                        PkgsFragment.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.key = key;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        ApkInfo ai = ApkInfoParser.parseApkFile(PkgsFragment.getHostContext(this.adapter.outer),
                this.item.filePath);
        // With no parse result or no icon, nothing is posted, so the row keeps what it showed
        // before.
        if (ai != null && ai.icon != null) {
            try {
                if (ai.icon instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) ai.icon;
                    // The bitmap is rewrapped in a CacheableBitmapDrawable built with the
                    // fragment's resources.
                    CacheableBitmapDrawable bitmapRef = new CacheableBitmapDrawable(
                            PkgsFragment.getHostResources(this.adapter.outer), bitmapDrawable.getBitmap());
                    ImageCache imageCache = PkgsFragment.getImageCache(this.adapter.outer);
                    // only usable bitmaps go into the memory cache
                    if (bitmapRef.getBitmap() != null && !bitmapRef.getBitmap().isRecycled()) {
                        bitmapRef.setCached(true);
                        imageCache.memoryCache.put(this.key, bitmapRef);
                    }
                    // While scrolling, the icon stays only in the cache and no ApplyIconTask is
                    // posted for this row.
                    if (!this.adapter.outer.isScrolling) {
                        ThreadPools.postToMain(new ApplyIconTask(this));
                    }
                } else {
                    // Posted to the main thread like the bitmap path; with nothing cached, the
                    // default icon is shown.
                    ThreadPools.postToMain(new ApplyIconTask(this));
                }
            } catch (Exception e) {
                // A failure while wrapping or caching is logged as a warning, and no icon is
                // posted.
                Logger.warn(e);
            }
        }
    }
}
