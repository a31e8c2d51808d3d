/*
 * Implements the app's ImageLoader by delegating every call to the AlraLix singleton. Each display
 * or load call turns the app's DisplayOptions into NGDisplayImageOptions through toOptions. It
 * also wraps the app's loading and progress listeners in the Universal Image Loader listener
 * types, passing null when the caller gave none. init must run before the other calls, and
 * isEnabled reports whether it has. The cache methods act on the memory cache and the disk cache,
 * and the lock and unlock calls pin bitmaps in the library.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.alralix.AlraLix;
import com.alralix.AlraLixConfiguration;
import com.alralix.NGDisplayImageOptions;
import com.alralix.core.listener.ImageDownloadListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The app's ImageLoader over AlraLix: turns DisplayOptions and the app's listeners into AlraLix's.
 */
public final class AlraLixAdapter extends ImageLoader {

    /** Used for calls that pass no options; set by setDefaultOptions, else DisplayOptions' own defaults. */
    private DisplayOptions defaultOptions;

    @Override
    public void init(Context context) {
        // The configuration uses only the builder's defaults for this context.
        AlraLix.getInstance().init(context, new AlraLixConfiguration.Builder(context).build());
    }

    @Override
    public void pause() {
        AlraLix.getInstance().pause();
    }

    @Override
    public void resume() {
        AlraLix.getInstance().resume();
    }

    @Override
    public boolean isEnabled() {
        return AlraLix.getInstance().isInited();
    }

    @Override
    public void setDefaultOptions(DisplayOptions options, String id) {
        // Only one default is held; a later call replaces it, whatever id is passed.
        defaultOptions = options;
    }

    /**
     * Options are resolved in this order: the caller's, then the stored default, then a fresh
     * DisplayOptions. So displayImage with null options after setDefaultOptions(d) uses d.
     */
    private NGDisplayImageOptions toOptions(DisplayOptions options) {
        if (options == null) {
            options = defaultOptions;
        }
        if (options == null) {
            options = new DisplayOptions();
        }
        NGDisplayImageOptions.Builder builder = new NGDisplayImageOptions.Builder()
                .showImageOnLoading(options.imageResOnLoading)
                .showImageOnFail(options.imageResOnFail)
                .showImageForEmptyUri(options.imageResEmpty)
                .cacheOnDisk(options.cacheOnDisk)
                .cacheInMemory(options.cacheInMemory)
                .resetViewBeforeLoading(options.resetViewBeforeLoading)
                .delayBeforeLoading(options.delayBeforeLoading)
                .imageRequestOpt(options.requestOptions);
        // The app's preProcessor is given to the builder as its postProcessor, wrapped as a
        // BitmapProcessor whose returned bitmap replaces the decoded one.
        final PreProcessor preProcessor = options.preProcessor;
        if (preProcessor != null) {
            builder.postProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    return preProcessor.process(bitmap);
                }
            });
        }
        final ImageViewDisplayer displayer = options.postProcessor;
        if (displayer != null) {
            builder.displayer(new BitmapDisplayer() {
                @Override
                public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                    // The app's displayer is used only for ImageView targets; any other target
                    // gets the bitmap set directly.
                    if (imageAware instanceof ImageViewAware) {
                        // loadedFrom is not passed on, so the app's displayer cannot tell a cache
                        // hit from a download.
                        displayer.display(bitmap, imageAware);
                    } else {
                        imageAware.setImageBitmap(bitmap);
                    }
                }
            });
        }
        return builder.build();
    }

    private static ImageLoadingListener toListener(final LoadingListener listener) {
        // Null in, null out, so the library gets no listener at all rather than an empty wrapper.
        if (listener == null) {
            return null;
        }
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The FailReason is not passed on; the app's listener learns only which uri and
                // view failed.
                listener.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        };
    }

    private static ImageLoadingProgressListener toProgressListener(final ProgressListener listener) {
        if (listener == null) {
            return null;
        }
        return new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                listener.onProgressUpdate(imageUri, view, current, total);
            }
        };
    }

    /** Shows the image only if it is in the memory cache; tells whether it was. */
    @Override
    public boolean displayCached(ImageView view, DisplayOptions options, String imageUri) {
        AlraLix alraLix = AlraLix.getInstance();
        ImageViewAware imageAware = new ImageViewAware(view);
        // The memory cache is queried with the view's current width and height, since the cached
        // bitmap is looked up by size as well as uri.
        ImageSize size = new ImageSize(imageAware.getWidth(), imageAware.getHeight());
        if (!alraLix.isCacheInMemory(size, imageUri)) {
            return false;
        }
        // The cached image is shown without any loading or progress listeners.
        alraLix.displayImage(imageUri, imageAware, toOptions(options), null, null);
        return true;
    }

    @Override
    public boolean removeFromCache(String oldUri) {
        // The memory entry is removed first. The result reflects only the disk side: true when
        // there is no disk file or it was deleted, so a uri never cached returns true.
        AlraLix.getInstance().removeMemoryCache(null, oldUri);
        File file = AlraLix.getInstance().getDiskCacheFile(oldUri);
        return file == null || file.delete();
    }

    /**
     * Files the picture newUri names (a cache entry, a file:// uri or a path) in the disk cache under oldUri, as
     * UploadCompleteRunnable keeps an uploaded local picture under its URL.
     */
    @Override
    public boolean renameCacheEntry(String oldUri, String newUri) {
        File file = AlraLix.getInstance().getDiskCacheFile(newUri);
        if (file == null || !file.exists()) {
            file = new File(newUri.startsWith("file://") ? newUri.substring("file://".length()) : newUri);
        }
        // Returns false when neither the cache file nor the path exists; otherwise it returns the
        // library's save result.
        return file.exists() && AlraLix.getInstance().save2DiskCache(oldUri, file.getAbsolutePath());
    }

    @Override
    public void displayImage(String uri, ImageView view, DisplayOptions options, LoadingListener listener, ProgressListener progressListener) {
        AlraLix.getInstance().displayImage(uri, new ImageViewAware(view), toOptions(options), toListener(listener), toProgressListener(progressListener));
    }

    @Override
    public void loadImageWithSize(String uri, ImageSize imageSize, DisplayOptions options, LoadingListener listener, ProgressListener progressListener) {
        AlraLix.getInstance().loadImage(uri, imageSize, toOptions(options), toListener(listener), toProgressListener(progressListener));
    }

    @Override
    public Bitmap loadImageSync(String uri, DisplayOptions options) {
        return AlraLix.getInstance().loadImageSync(uri, toOptions(options));
    }

    /** Fetches the image into the disk cache without showing it. */
    @Override
    public void loadImage(final String uri, final LoadCallback callback) {
        // Passes no options, so the download uses the library's defaults.
        AlraLix.getInstance().downloadImageOnly(uri, null, new ImageDownloadListener() {
            @Override
            public void onDownloadComplete(String imageUri) {
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void onDownloadFailed(String imageUri, FailReason failReason) {
                if (callback != null) {
                    // The callback gets the uri captured by loadImage, not the library's imageUri,
                    // and the failure type as a string.
                    callback.onFailed(uri, String.valueOf(failReason.getType()));
                }
            }

            @Override
            public void onDownloadCancelled(String imageUri) {
                if (callback != null) {
                    // A cancellation is reported as a failure with reason "cancelled", so callers
                    // see only two outcomes.
                    callback.onFailed(uri, "cancelled");
                }
            }

            // Progress has an empty body, so LoadCallback never sees progress.
            @Override
            public void onProgressUpdate(String imageUri, int current, int total) {
            }
        });
    }

    @Override
    public void cancelDisplay(ImageView view) {
        AlraLix.getInstance().cancelDisplayTask(view);
    }

    @Override
    public String getCachePath(String uri) {
        File file = AlraLix.getInstance().getDiskCacheFile(uri);
        // Null when the library has no disk cache file for the uri.
        return file == null ? null : file.getAbsolutePath();
    }

    @Override
    public File getDiskCacheFile(String uri) {
        return AlraLix.getInstance().getDiskCacheFile(uri);
    }

    @Override
    public List<Bitmap> loadBitmaps(String uri) {
        return AlraLix.getInstance().getMatchingCachedBitmaps(uri);
    }

    @Override
    public void addToMemory(Bitmap btm) {
        // Does not insert into a cache; it locks the bitmap in the library, and removeFromMemory
        // undoes that.
        AlraLix.getInstance().lockBitmap(btm);
    }

    @Override
    public boolean removeFromMemory(Bitmap bitmap) {
        // Always returns true, whatever the unlock did.
        AlraLix.getInstance().unlockBitmap(bitmap);
        return true;
    }

    /** Locks the bitmap the view shows for uri; true when it is locked. */
    @Override
    public boolean cancelDisplayTask(ImageView imageView, String uri) {
        return AlraLix.getInstance().lockBitmap(imageView, uri);
    }

    /** Releases what cancelDisplayTask locked for the view. */
    @Override
    public void bindImageUri(ImageView view, String uri) {
        AlraLix.getInstance().unlockBitmap(view, uri);
    }

    @Override
    public boolean isDisplaying(ImageView view) {
        // True while the library has a uri loading for this view.
        return AlraLix.getInstance().getLoadingUriForView(view) != null;
    }

    /** The pipeline sends no extra request headers. */
    @Override
    public boolean setHeaders(Map<String, String> headers) {
        return false;
    }
}
