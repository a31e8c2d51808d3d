/*
 * Declares the image-loading contract as an abstract class, together with the option and listener
 * types that callers pass in. DisplayOptions carries per-request decoding, caching, placeholder
 * and processing settings, with PreProcessor and ImageViewDisplayer hooks. PauseOnScrollListener
 * ties a list's scroll state to the loader's pause and resume. It resumes the loader when the list
 * goes idle or when a two-second timer fires.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;

import com.alralix.NGImageRequestOpt;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "deprecation"})
public abstract class ImageLoader {
    // Integer constants rather than an enum; DisplayOptions.imageScaleType holds one of them and
    // defaults to IN_SAMPLE_INT.
    public static final class ScaleType {
        public static final int
        EXACTLY = 1, EXACTLY_STRETCHED = 2,
        IN_SAMPLE_INT = 3, IN_SAMPLE_POWER_OF_2 = 4,
        NONE_SAFE = 5, NONE = 6;
        private static final int[] VALUES = {EXACTLY, EXACTLY_STRETCHED,
            IN_SAMPLE_INT, IN_SAMPLE_POWER_OF_2, NONE_SAFE, NONE};

        protected ScaleType() {
        }
    }

    public interface LoadingListener {
        void onLoadingStarted(String imageUri, View view);
        void onLoadingFailed(String imageUri, View view);
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
        void onLoadingCancelled(String imageUri, View view);
    }

    public interface ProgressListener {
        void onProgressUpdate(String imageUri, View view, int current, int total);
    }

    // Mutable public fields plus fluent setters that return this so calls can be chained; resource
    // ids and max sizes default to zero.
    public static final class DisplayOptions {

        public int
        imageResOnLoading = 0,
        imageResOnFail = 0,
        imageResEmpty = 0;
        public boolean
        cacheOnDisk = false, cacheInMemory = true,
        resetViewBeforeLoading = true;
        public int imageScaleType = ScaleType.IN_SAMPLE_INT;
        public BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        public int delayBeforeLoading = 0;
        public boolean considerExif = false;
        public Object extraForDownloader = null;

        public PreProcessor preProcessor = null;
        public ImageViewDisplayer postProcessor = null;

        public int maxWidth = 0;
        public int maxHeight = 0;

        public NGImageRequestOpt requestOptions = null;

        /**
         * Each instance gets its own BitmapFactory.Options, marked purgeable and input-shareable.
         */
        public DisplayOptions(){
            decodingOptions.inPurgeable = true;
            decodingOptions.inInputShareable = true;
        }

        /**
         * Replaces the whole options object, so the constructor's flags and any earlier
         * setBitmapConfig are lost; call this before setBitmapConfig. Null throws
         * IllegalArgumentException.
         */
        public final DisplayOptions setDecodingOptions(BitmapFactory.Options decodingOptions) {
            if (decodingOptions == null) throw new IllegalArgumentException("decodingOptions can't be null");
            this.decodingOptions = decodingOptions;
            return this;
        }

        /**
         * Writes into the current decodingOptions object instead of replacing it; null throws.
         */
        public final DisplayOptions setBitmapConfig(Bitmap.Config bitmapConfig) {
            if (bitmapConfig == null) throw new IllegalArgumentException("bitmapConfig can't be null");
            decodingOptions.inPreferredConfig = bitmapConfig;
            return this;
        }

        /**
         * Stores both values as given, with no range check.
         */
        public final DisplayOptions setMaxSize(int width, int height){
            maxWidth = width;
            maxHeight = height;
            return this;
        }
    }

    // Pauses the loader when a list starts touch-scrolling (always) or flinging (only if
    // pauseOnFling). It resumes the loader on idle or two seconds after the last pause, then
    // forwards every event to an optional delegate listener.
    public static final class PauseOnScrollListener implements OnScrollListener{
        /**
         * Static and bound to the main looper, so all listeners share it and the delayed resume
         * runs on the UI thread.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * One runnable per listener, so removeCallbacks in scheduleResume cancels only this
         * listener's pending resume.
         */
        private final Runnable pauseRunnable = new PauseRunnable(this);
        private final boolean pauseOnFling;
        private final boolean pauseOnScroll;
        ImageLoader imageLoader;
        private final OnScrollListener delegate;

        public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnFling, OnScrollListener delegate){
            this.imageLoader = imageLoader;
            pauseOnScroll = true;
            this.pauseOnFling = pauseOnFling;
            this.delegate = delegate;
        }

        public PauseOnScrollListener(ImageLoader imageLoader){
            this(imageLoader, true, null);
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            // Resumes at once; a resume still queued by scheduleResume stays posted and runs later
            // as well.
            case OnScrollListener.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) scheduleResume();
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) scheduleResume();
                break;
            }

            // The delegate is called after the loader has been paused or resumed, for every state
            // including unlisted ones.
            if (delegate != null) delegate.onScrollStateChanged(view, scrollState);
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (delegate != null ) delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        /**
         * Does nothing while the loader reports itself disabled. Otherwise it restarts the
         * two-second timer, so repeated scroll events keep pushing the resume back, and then
         * pauses the loader.
         */
        private final void scheduleResume(){
            if (imageLoader.isEnabled()){
                handler.removeCallbacks(pauseRunnable);
                handler.postDelayed(pauseRunnable, 2000L);
                imageLoader.pause();
            }
        }
    }

    public interface LoadCallback {
        void onDone();
        void onFailed(String uri, String message);
    }

    public abstract void init(Context context);

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isEnabled();

    public abstract void setDefaultOptions(DisplayOptions options, String id);

    public abstract boolean displayCached(ImageView view, DisplayOptions options, String imageUri);

    public abstract boolean removeFromCache(String oldUri);

    public abstract boolean renameCacheEntry(String oldUri, String newUri);

    public abstract void displayImage(String  uri, ImageView view, DisplayOptions options,
            LoadingListener listener, ProgressListener progressListener);

    public abstract void loadImageWithSize(String uri, ImageSize imageSize,
            DisplayOptions options, LoadingListener listener, ProgressListener progressListener);

    public abstract Bitmap loadImageSync(String uri, DisplayOptions options);

    public abstract void loadImage(String uri, LoadCallback callback);

    public abstract void cancelDisplay(ImageView view);

    public abstract String getCachePath(String uri);

    public abstract File getDiskCacheFile(String uri);

    public abstract List<Bitmap> loadBitmaps(String uri);

    public abstract void addToMemory(Bitmap btm);
    public abstract boolean removeFromMemory(Bitmap bitmap);

    public abstract boolean cancelDisplayTask(ImageView imageView, String uri);

    public abstract void bindImageUri(ImageView view, String uri);

    public abstract boolean isDisplaying(ImageView view);

    public abstract boolean setHeaders(Map<String, String> headers);
}
