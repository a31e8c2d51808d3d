/*
 * A process-wide ImageLoader whose instance methods forward to one AlraLixAdapter held in
 * delegate. It adds null-uri guards on the cache methods and answers isEnabled itself. getInstance
 * creates it lazily, and initialize passes a Context on to the delegate's init. normalizeUri turns
 * plain file paths into file URIs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ImageLoaderSingleton extends ImageLoader {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile ImageLoaderSingleton instance;

    public static ImageLoaderSingleton getInstance() {
        // Checks once without a lock and again inside the class lock, so only the first caller
        // constructs and later calls skip synchronization.
        if (instance == null) synchronized (ImageLoaderSingleton.class) {
            if (instance == null)
                instance = new ImageLoaderSingleton();
        }
        return instance;
    }

    public static String normalizeUri(final String uri) {
        String newUri;

        if (TextUtils.isEmpty(uri) || uri.startsWith("file:///") || uri.startsWith("http") || uri.startsWith("HTTP")) {
            newUri = uri;
        } else {
            newUri = Uri.fromFile(new File(uri)).toString();
            if (!TextUtils.isEmpty(newUri) && newUri.startsWith("file://")) {
                newUri = newUri.replace("file://", "file:///");
            }
        }

        return newUri;


    }


    /**
     * Created with the singleton; every overridden method except isEnabled hands its call to this
     * object.
     */
    public final ImageLoader delegate = new AlraLixAdapter();

    /**
     * Creates the singleton if needed, then initialises its delegate.
     */
    public static void initialize(final Context context) {
        getInstance().init(context);
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ImageLoaderSingleton() {
    }

    @Override
    public final void init(final Context context) {
        delegate.init(context);
    }

    @Override
    public final void pause() {
        delegate.pause();
    }

    @Override
    public final void resume() {
        delegate.resume();
    }

    @Override
    public final boolean isEnabled() {
        // Answers without consulting the delegate.
        return false;
    }

    @Override
    public final void setDefaultOptions(final DisplayOptions options, final String token) {
        delegate.setDefaultOptions(options, token);
    }

    @Override
    public final boolean displayCached(final ImageView view, final DisplayOptions options, final String uri) {
        // A null uri returns false without reaching the delegate; removeFromCache and
        // renameCacheEntry follow the same rule, and renameCacheEntry checks only oldUri.
        return uri == null ? false : delegate.displayCached(view, options, uri);
    }

    @Override
    public final boolean removeFromCache(final String uri) {
        return uri == null ? false : delegate.removeFromCache(uri);
    }

    @Override
    public final boolean renameCacheEntry(final String oldUri, final String newUri) {
        return oldUri == null ? false : delegate.renameCacheEntry(oldUri, newUri);
    }

    @Deprecated
    @Override
    public final void displayImage(final String uri, final ImageView view, final DisplayOptions options, final LoadingListener listener, final ProgressListener progressListener) {
        delegate.displayImage(uri, view, options, listener, progressListener);
    }

    /**
     * Loads through loadImageWithSize with no target size and no progress listener.
     */
    @SuppressWarnings("deprecation")
    public final void displayImageSimple(String uri, DisplayOptions displayOptions, final LoadingListener finalLoadListener) {
        delegate.loadImageWithSize(uri, null, displayOptions, finalLoadListener, null);
    }

    @Override
    public final void loadImageWithSize(final String uri, final ImageSize imageSize, final DisplayOptions options, final LoadingListener listener, final ProgressListener progressListener) {
        delegate.loadImageWithSize(uri, imageSize, options, listener, progressListener);
    }

    @Override
    public final Bitmap loadImageSync(final String uri, final DisplayOptions options) {
        return delegate.loadImageSync(uri, options);
    }

    @Override
    public final void loadImage(final String uri, final LoadCallback callback) {
        delegate.loadImage(uri, callback);
    }

    @Override
    public final void cancelDisplay(final ImageView view) {
        delegate.cancelDisplay(view);
    }

    /**
     * Wraps the delegate rather than this singleton, so the listener's isEnabled, pause and resume
     * calls go straight to the adapter.
     */
    public final OnScrollListener createScrollListener(final boolean pauseOnFling, final OnScrollListener listener) {
        return new PauseOnScrollListener(delegate, pauseOnFling, listener);
    }

    @Override
    public final String getCachePath(final String uri) {
        return delegate.getCachePath(uri);
    }

    @Override
    public final File getDiskCacheFile(final String uri) {
        return delegate.getDiskCacheFile(uri);
    }

    @Override
    public final List<Bitmap> loadBitmaps(final String uri) {
        return delegate.loadBitmaps(uri);
    }

    @Override
    public final boolean cancelDisplayTask(final ImageView imageView, final String uri) {
        return delegate.cancelDisplayTask(imageView, uri);
    }

    @Override
    public final void bindImageUri(final ImageView view, final String uri) {
        delegate.bindImageUri(view, uri);
    }

    @Override
    public final boolean isDisplaying(final ImageView view) {
        return delegate.isDisplaying(view);
    }

    @Override
    public final boolean removeFromMemory(final Bitmap bitmap) {
        return delegate.removeFromMemory(bitmap);
    }

    @Override
    public final void addToMemory(final Bitmap btm) {
        delegate.addToMemory(btm);
    }

    @Override
    public final boolean setHeaders(final Map<String, String> headers) {
        return delegate.setHeaders(headers);
    }
}
