package com.alralix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.common.logging.FLogDefaultLoggingDelegate;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.alralix.core.display.CornerBitmapDisplayer;
import com.alralix.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.alralix.core.listener.ImageDownloadListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alralix.profile.ProfileCacheSize;
import com.alralix.stat.AlraLixStat;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.alralix.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlraLix {

    static final String LOG_INIT_CONFIG = "Initialize ImageLoader with mConfiguration";
    static final String LOG_DESTROY = "Destroy ImageLoader";
    static final String LOG_LOAD_IMAGE_FROM_MEMORY_CACHE = "Load image from memory cache [%s]";

    private static final String ERROR_WRONG_ARGUMENTS = "Wrong arguments were passed to displayImage() method (ImageView reference must not be null)";
    private static final String ERROR_NOT_INIT = "ImageLoader must be init with mConfiguration before using";
    private static final String ERROR_INIT_CONFIG_WITH_NULL = "ImageLoader mConfiguration can not be initialized with null";
    private static final String WARNING_RE_INIT_CONFIG = "Try to initialize ImageLoader which had already been initialized before. " + "To re-init ImageLoader with new mConfiguration call ImageLoader.destroy() at first.";
    public static final String TAG = "AlraLix";
    private AlraLixConfiguration mConfiguration;
    private AlraLixEngine mEngine;
    private ImagePipeline mImagePipeline;

    private final ImageLoadingListener mEmptyListener = new SimpleImageLoadingListener();

    //-----绑定和释放Drawable引用
    Map<ImageView, CloseableReference<CloseableImage>> mView2ImageRef = new ConcurrentHashMap<ImageView, CloseableReference<CloseableImage>>(200);
    Map<Bitmap, CloseableReference<CloseableImage>> mBitmap2ImageRef = new ConcurrentHashMap<Bitmap, CloseableReference<CloseableImage>>(50);

    private static volatile AlraLix sInstance;

    /**
     * Instances come only from getInstance(); the constructor is protected so a subclass can still
     * be created.
     */
    protected AlraLix() {
    }

    /**
     * Returns singleton class instance
     */
    public static AlraLix getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the lock ensures only one instance is created when several threads race on
        // first use.
        if (sInstance == null) {
            synchronized (AlraLix.class) {
                if (sInstance == null) {
                    sInstance = new AlraLix();
                }
            }
        }
        return sInstance;
    }

    public static void setLogSwitch(boolean logSwitch) {
        // The numbers are android.util.Log priorities: 2 is VERBOSE, so everything is logged; 7 is
        // ASSERT, which silences all but assertions. The tag is set in both branches so it is
        // never left unset.
        if (logSwitch) {
            FLogDefaultLoggingDelegate.getInstance().setApplicationTag(TAG);
            FLogDefaultLoggingDelegate.getInstance().setMinimumLoggingLevel(2);
            L.writeLogs(true);
            L.writeDebugLogs(true);
        } else {
            FLogDefaultLoggingDelegate.getInstance().setApplicationTag(TAG);
            FLogDefaultLoggingDelegate.getInstance().setMinimumLoggingLevel(7);
            L.writeLogs(false);
            L.writeDebugLogs(false);
        }
    }

    /**
     * Initializes ImageLoader instance with configuration.<br />
     * If configurations was set before ( {@link #isInited()} == true) then only the image pipeline is re-initialized.<br />
     * To force initialization with new configuration you should {@linkplain #uninit() destroy ImageLoader} at first.
     *
     * @param context       Context used to initialize the image pipeline
     * @param configuration Configuration for image loader
     * @throws IllegalArgumentException if context or configuration parameter is null
     */
    public synchronized void init(Context context, AlraLixConfiguration configuration) {
        if (context == null || configuration == null) {
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
        }

        // The image pipeline is re-initialized on every call. The engine and configuration are
        // only set on the first call, so a second init with a different configuration still runs
        // on the first one.
        ImagePipelineFactory.initialize(context);
        mImagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();

        // A non-null configuration is what isInited() checks. It is assigned only after the engine
        // exists, so no caller can see an initialized loader with a null engine.
        if (this.mConfiguration == null) {
            L.d(LOG_INIT_CONFIG);
            mEngine = new AlraLixEngine(configuration);
            this.mConfiguration = configuration;
        } else {
            L.w(WARNING_RE_INIT_CONFIG);
        }
    }

    /**
     * Shuts down the image pipeline, stops the engine and clears the configuration.
     */
    public synchronized void uninit() {
        L.d(LOG_DESTROY);
        // The field is cleared before the factory shuts down, so no later call in this class
        // reaches a pipeline that is being torn down. Calls that dereference mImagePipeline after
        // uninit throw NullPointerException.
        mImagePipeline = null;
        ImagePipelineFactory.shutDown();
        // stop() dereferences mEngine, so it is called only while the engine exists. Calling
        // uninit twice is harmless.
        if (mEngine != null) {
            stop();
            mEngine = null;
        }
        mConfiguration = null;
    }

    /**
     * Returns <b>true</b> - if ImageLoader {@linkplain #init(Context context, AlraLixConfiguration configuration) is initialized with mConfiguration}; <b>false</b> - otherwise
     */
    public boolean isInited() {
        // This checks the configuration alone. The engine and pipeline are set in the same
        // synchronized init call.
        return mConfiguration != null;
    }

    /**
     * Adds display image task to execution pool. Image will be set to ImageAware when it's turn.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri     Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param imageAware {@linkplain ImageAware Image aware view} which should display image
     * @throws IllegalArgumentException if passed <b>imageAware</b> is null
     */
    public void displayImage(String uri, ImageAware imageAware) {
        displayImage(uri, imageAware, null, null, null);
    }

    /**
     * Adds display image task to execution pool. Image will be set to ImageAware when it's turn.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri           Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param imageAware        {@linkplain ImageAware Image aware view} which should display image
     * @param listener      {@linkplain ImageLoadingListener Listener} for image loading process. Listener fires events on UI thread if this method
     *                      is called on UI thread.
     * @throws IllegalArgumentException if passed <b>imageAware</b> is null
     */
    public void displayImage(String uri, ImageAware imageAware, ImageLoadingListener listener) {
        displayImage(uri, imageAware, null, listener, null);
    }

    /**
     * Adds display image task to execution pool. Image will be set to ImageAware when it's turn.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri           Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param imageAware        {@linkplain ImageAware Image aware view} which should display image
     * @param options       {@linkplain NGDisplayImageOptions Options} for image displaying. If <b>null</b> - default display image options
     *                      from configuration will be used.
     * @throws IllegalArgumentException if passed <b>imageAware</b> is null
     */
    public void displayImage(String uri, ImageAware imageAware, NGDisplayImageOptions options) {
        displayImage(uri, imageAware, options, null, null);
    }

    /**
     * Adds display image task to execution pool. Image will be set to ImageAware when it's turn.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri           Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param imageAware        {@linkplain ImageAware Image aware view} which should display image
     * @param options       {@linkplain NGDisplayImageOptions Options} for image displaying. If <b>null</b> - default display image options
     *                      from configuration will be used.
     * @param listener      {@linkplain ImageLoadingListener Listener} for image loading process. Listener fires events on UI thread if this method
     *                      is called on UI thread. Listener is fired even for cached image
     * @throws IllegalArgumentException if passed <b>imageAware</b> is null
     */
    public void displayImage(String uri, ImageAware imageAware, NGDisplayImageOptions options, ImageLoadingListener listener) {
        displayImage(uri, imageAware, options, listener, null);
    }

    /**
     * Asynchronously adds display image task to execution pool. Image will be set to ImageAware when it's turn.<br />
     * Does nothing if ImageLoader is not initialized.
     *
     * @param uri              Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param imageAware           {@linkplain ImageAware Image aware view} which should display image
     * @param options          {@linkplain NGDisplayImageOptions Options} for image displaying. If <b>null</b> - default display image options
     *                         from configuration will be used.
     * @param listener         {@linkplain ImageLoadingListener Listener} for image loading process. Listener fires events on UI thread if this method
     *                         is called on UI thread. Listener is fired even for cached image
     * @param progressListener {@linkplain ImageLoadingProgressListener Listener}
     *                         for image loading progress. Listener fires events on UI thread if this method is called on UI thread.
     * @throws IllegalArgumentException if passed <b>imageAware</b> is null
     */
    public void displayImage(String uri, ImageAware imageAware, NGDisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        // When the loader is not initialized, this returns silently: no listener callback fires
        // and the view is left untouched. Only a null imageAware is reported as an error.
        if (isInited() == false) {
            return;
        }
        checkConfiguration();
        if (imageAware == null) {
            throw new IllegalArgumentException(ERROR_WRONG_ARGUMENTS);
        }

        // The shared no-op listener lets every later step call the listener without null checks.
        if (listener == null) {
            listener = mEmptyListener;
        }
        if (options == null) {
            options = mConfiguration.defaultDisplayImageOptions;
        }


        // Empty or null URI. Any pending task for this view is cancelled first, so a late result
        // cannot overwrite the placeholder set below. The listener still sees both start and
        // complete, with a null bitmap.
        if (TextUtils.isEmpty(uri)) {
            mEngine.cancelDisplayTaskFor(imageAware);
            listener.onLoadingStarted(uri, imageAware.getWrappedView());

            // The fail bitmap is preferred when the displayer rounds corners, so the placeholder
            // looks the same as a real image. Otherwise the empty-URI drawable is used unchanged.
            if (options.shouldShowImageForEmptyUri()) {
                Bitmap tmpBitmap = options.getImageBitmapOnFail(mConfiguration.resources);
                if (options.getDisplayer() instanceof RoundedBitmapDisplayer && null != tmpBitmap) {
                    int cornerRadius = ((RoundedBitmapDisplayer) options.getDisplayer()).getRoundedBitmapCorner();
                    RoundedBitmapDisplayer.RoundedDrawable tmpRoundedDrawable = new RoundedBitmapDisplayer.RoundedDrawable(tmpBitmap, cornerRadius, 0);
                    imageAware.setImageDrawable(tmpRoundedDrawable);
                } else {
                    imageAware.setImageDrawable(options.getImageForEmptyUri(mConfiguration.resources));
                }

            } else {
                // With no empty-URI image configured, the view is cleared so it does not keep
                // showing an image from an earlier URI.
                imageAware.setImageDrawable(null);
            }

            listener.onLoadingComplete(uri, imageAware.getWrappedView(), null);
            return;
        }

        // The same target size feeds both the pipeline request and the memory cache key. Changing
        // one without the other makes cache lookups miss.
        ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(imageAware, mConfiguration.getMaxImageSize());
        ImageRequest imageRequest = buildImageRequestFrom(uri, targetSize);
        imageRequest.setImageRequestOpt(options.getImageRequestOpt());
        String memoryCacheKey = MemoryCacheUtils.generateKey(uri, targetSize);
        // The key is registered for this view before any work starts, so the engine can associate
        // the view with the current request rather than an earlier one.
        mEngine.prepareDisplayTaskFor(imageAware, memoryCacheKey);

        listener.onLoadingStarted(uri, imageAware.getWrappedView());

        // When memory or disk caching is disabled, any existing entry is evicted, so the lookup
        // below cannot be served from that cache.
        if (!options.isCacheInMemory()) {
            mImagePipeline.evictFromMemoryCache(Uri.parse(uri));
        }
        if (!options.isCacheOnDisk()) {
            mImagePipeline.evictFromDiskCache(imageRequest);
        }


        // Cache hit: the bitmap is fetched synchronously on the calling thread, and the listener
        // can be called before this method returns.
        if (mImagePipeline.isInBitmapMemoryCache(imageRequest)) {
            long staTime = System.currentTimeMillis();
            DataSource<CloseableReference<CloseableImage>> dataSource = mImagePipeline.fetchImageFromBitmapCache(imageRequest, this);
            CloseableReference<CloseableImage> imageResult = dataSource.getResult();
            Bitmap loadedBitmap = null;
            // The result can be null even after a positive cache check, for example if the entry
            // was evicted in between. In that case a null bitmap is handed to the displayer or
            // post-processing task.
            if (imageResult != null) {
                loadedBitmap = ((CloseableStaticBitmap) imageResult.get()).getUnderlyingBitmap();
                // Both the image reference and the data source are closed here, so this method
                // holds no reference to the bitmap it displays. To keep that bitmap pinned while
                // it is shown, callers use lockBitmap.
                imageResult.close();
            }
            dataSource.close();

            // The elapsed time covers only the cache fetch, not the display, and is recorded as an
            // average under "NGILDur".
            long usingTime = System.currentTimeMillis() - staTime;
            AlraLixStat.getInstance().addStatAvg("NGILDur", usingTime, false);

            if (L.isLog()) {
                L.i("NGLoadAndDisplayImageTask tickcount=" + usingTime + " uri=" + imageRequest.getSourceUri());
            }

            // Post-processing runs as a task. When sync loading is set, it runs on the caller
            // thread; otherwise it goes to the engine's executor. Without post-processing, the
            // bitmap is displayed directly on the calling thread.
            if (options.shouldPostProcess()) {
                NGImageLoadingInfo imageLoadingInfo = new NGImageLoadingInfo(uri, imageAware, targetSize, memoryCacheKey, options, listener, progressListener);
                NGProcessAndDisplayImageTask displayTask = new NGProcessAndDisplayImageTask(mEngine, loadedBitmap, imageLoadingInfo, defineHandler(options));
                if (options.isSyncLoading()) {
                    displayTask.run();
                } else {
                    mEngine.submit(displayTask);
                }
            } else {
                options.getDisplayer().display(loadedBitmap, imageAware, LoadedFrom.MEMORY_CACHE);
                listener.onLoadingComplete(uri, imageAware.getWrappedView(), loadedBitmap);
            }
        } else {
            // Cache miss: a placeholder is shown before loading starts. Rounded and corner
            // displayers get a drawable built from the loading bitmap so the placeholder matches
            // the final shape. If that bitmap is null, the plain loading drawable is used.
            if (options.shouldShowImageOnLoading()) {
                Bitmap tmpBitmap = options.getImageBitmapOnLoading(mConfiguration.resources);
                if (options.getDisplayer() instanceof RoundedBitmapDisplayer && null != tmpBitmap) {
                    int cornerRadius = ((RoundedBitmapDisplayer) options.getDisplayer()).getRoundedBitmapCorner();
                    RoundedBitmapDisplayer.RoundedDrawable tmpRoundedDrawable = new RoundedBitmapDisplayer.RoundedDrawable(tmpBitmap, cornerRadius, 0);
                    imageAware.setImageDrawable(tmpRoundedDrawable);
                } else if (options.getDisplayer() instanceof CornerBitmapDisplayer && null != tmpBitmap) {
                    int cornerLeftTopRadius = ((CornerBitmapDisplayer) options.getDisplayer()).getCornerLeftTopRadius();
                    int cornerRightTopRadius = ((CornerBitmapDisplayer) options.getDisplayer()).getCornerRightTopRadius();
                    int cornerRightBottomRadius = ((CornerBitmapDisplayer) options.getDisplayer()).getCornerRightBottomRadius();
                    int cornerLeftBottomRadius = ((CornerBitmapDisplayer) options.getDisplayer()).getCornerLeftBottomRadius();
                    // The trailing 0 matches the trailing 0 passed to the rounded placeholder
                    // drawable above.
                    CornerBitmapDisplayer.CornerDrawable tmpRoundedDrawable = new CornerBitmapDisplayer.CornerDrawable(tmpBitmap, cornerLeftTopRadius, cornerRightTopRadius, cornerRightBottomRadius, cornerLeftBottomRadius, 0);
                    imageAware.setImageDrawable(tmpRoundedDrawable);
                } else {
                    imageAware.setImageDrawable(options.getImageOnLoading(mConfiguration.resources));
                }

            } else if (options.isResetViewBeforeLoading()) {
                imageAware.setImageDrawable(null);
            }

            NGImageLoadingInfo imageLoadingInfo = new NGImageLoadingInfo(uri, imageAware, targetSize, memoryCacheKey, options, listener, progressListener);
            NGLoadAndDisplayImageTask displayTask = new NGLoadAndDisplayImageTask(mEngine, imageLoadingInfo, defineHandler(options), imageRequest);
            // With sync loading, the task runs to completion before this method returns.
            // loadImageSync relies on this to read the result right after the call.
            if (options.isSyncLoading()) {
                displayTask.run();
            } else {
                mEngine.submit(displayTask);
            }
        }
    }

    /**
     * Builds a pipeline request for a URI. Local resource URIs become resource-id requests, and
     * anything else is passed as a source URI. A null size means "no resize".
     */
    private ImageRequest buildImageRequestFrom(String uri, ImageSize targetSize) {
        Uri imageUri = Uri.parse(uri);
        if (null == targetSize) {
            targetSize = new ImageSize(0, 0);
        }

        ImageRequestBuilder builder;
        if (UriUtil.isLocalResourceUri(imageUri)) {
            String tmpString = String.format("%s://", "drawable");
            String tmpString2 = String.format("%s:/", "drawable");
            int resId = 0;
            if (uri.contains(tmpString)) {
                resId = Integer.parseInt(uri.replace(tmpString, ""));
            } else if (uri.contains(tmpString2)) {
                resId = Integer.parseInt(uri.replace(tmpString2, ""));
            }
            builder = ImageRequestBuilder.newBuilderWithResourceId(resId)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
        } else {
            builder = ImageRequestBuilder.newBuilderWithSource(imageUri)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
        }
        // Resizing is requested when either dimension is non-zero. A 0×0 size, including the null
        // default, decodes at full size.
        if (0 != targetSize.getWidth() || 0 != targetSize.getHeight()) {
            builder.setResizeOptions(new ResizeOptions(targetSize.getWidth(), targetSize.getHeight()));
        }

        return builder.build();
    }

    /**
     * Adds display image task to execution pool. Image will be set to ImageAware when it's turn.<br />
     * Default display image options from configuration will be used.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri       Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param imageView {@link ImageView} which should display image
     */
    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, new ImageViewAware(imageView), null, null, null);
    }

    /**
     * Adds display image task to execution pool. Image will be set to ImageAware when it's turn.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri       Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param imageView {@link ImageView} which should display image
     * @param options   {@linkplain NGDisplayImageOptions Options} for image displaying. If <b>null</b> - default display image options
     *                  from mConfiguration will be used.
     */
    public void displayImage(String uri, ImageView imageView, NGDisplayImageOptions options) {
        displayImage(uri, new ImageViewAware(imageView), options, null, null);
    }

    /**
     * Adds display image task to execution pool. Image will be set to ImageAware when it's turn.<br />
     * Default display image options from configuration will be used.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri       Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param imageView {@link ImageView} which should display image
     * @param listener  {@linkplain ImageLoadingListener Listener} for image loading process. Listener fires events on UI thread if this method
     *                  is called on UI thread.
     */
    public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        displayImage(uri, new ImageViewAware(imageView), null, listener, null);
    }

    /**
     * Adds display image task to execution pool. Image will be set to ImageAware when it's turn.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri       Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param imageView {@link ImageView} which should display image
     * @param options   {@linkplain NGDisplayImageOptions Options} for image displaying. If <b>null</b> - default display image options
     *                  from mConfiguration will be used.
     * @param listener  {@linkplain ImageLoadingListener Listener} for image loading process. Listener fires events on UI thread if this method
     *                  is called on UI thread. Listener is fired even for cached image.
     */
    public void displayImage(String uri, ImageView imageView, NGDisplayImageOptions options, ImageLoadingListener listener) {
        displayImage(uri, imageView, options, listener, null);
    }

    /**
     * Adds display image task to execution pool. Image will be set to ImageAware when it's turn.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri              Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param imageView        {@link ImageView} which should display image
     * @param options          {@linkplain NGDisplayImageOptions Options} for image displaying. If <b>null</b> - default display image options
     *                         from mConfiguration will be used.
     * @param listener         {@linkplain ImageLoadingListener Listener} for image loading process. Listener fires events on UI thread if this method
     *                         is called on UI thread. Listener is fired even for cached image.
     * @param progressListener {@linkplain ImageLoadingProgressListener Listener} for image loading progress. Listener fires events on UI thread if this method
     *                         is called on UI thread.
     * @throws IllegalArgumentException if passed <b>imageAware</b> is null
     */
    public void displayImage(String uri, ImageView imageView, NGDisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        displayImage(uri, new ImageViewAware(imageView), options, listener, progressListener);
    }

    /**
     * Loads and decodes image and passes it to the listener.<br />
     * Default display image options from configuration will be used.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @throws IllegalStateException if {@link #init(Context context, AlraLixConfiguration configuration)} method wasn't called before
     */
    public void loadImage(String uri, ImageLoadingListener listener) {
        loadImage(uri, null, null, listener, null);
    }

    /**
     * Loads and decodes image and passes it to the listener.<br />
     * Default display image options from configuration will be used.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri        Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param targetSize Minimal size for {@link ImageView} which will be used to set image to. If <b>null</b> - actual
     *                   <b>maxImageSize</b> will be used (from {@linkplain AlraLixConfiguration mConfiguration})
     * @throws IllegalStateException if {@link #init(Context context, AlraLixConfiguration configuration)} method wasn't called before
     */
    public void loadImage(String uri, ImageSize targetSize, ImageLoadingListener listener) {
        loadImage(uri, targetSize, null, listener, null);
    }

    /**
     * Loads and decodes image and passes it to the listener.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri     Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param options {@linkplain NGDisplayImageOptions Options} for image decoding and scaling. If <b>null</b> - default display image options
     *                from mConfiguration will be used.
     * @throws IllegalStateException if {@link #init(Context context, AlraLixConfiguration configuration)} method wasn't called before
     */
    public void loadImage(String uri, NGDisplayImageOptions options, ImageLoadingListener listener) {
        loadImage(uri, null, options, listener, null);
    }

    /**
     * Loads and decodes image and passes it to the listener.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri        Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param targetSize Minimal size for {@link ImageView} which will be used to set image to. If <b>null</b> - actual
     *                   <b>maxImageSize</b> will be used (from {@linkplain AlraLixConfiguration mConfiguration})
     * @param options    {@linkplain NGDisplayImageOptions Options} for image decoding and scaling. If <b>null</b> - default display image options
     *                   from mConfiguration will be used.
     * @throws IllegalStateException if {@link #init(Context context, AlraLixConfiguration configuration)} method wasn't called before
     */
    public void loadImage(String uri, ImageSize targetSize, NGDisplayImageOptions options, ImageLoadingListener listener) {
        loadImage(uri, targetSize, options, listener, null);
    }

    /**
     * Loads and decodes image and passes it to the listener.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri        Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param targetSize Minimal size for {@link ImageView} which will be used to set image to. If <b>null</b> - actual
     *                   <b>maxImageSize</b> will be used (from {@linkplain AlraLixConfiguration mConfiguration})
     * @param options    {@linkplain NGDisplayImageOptions Options} for image decoding and scaling. If <b>null</b> - default display image options
     *                   from mConfiguration will be used.
     * @throws IllegalStateException if {@link #init(Context context, AlraLixConfiguration configuration)} method wasn't called before
     */
    public void loadImage(String uri, ImageSize targetSize, NGDisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        // Unlike displayImage, this throws IllegalStateException when the loader is not
        // initialized.
        checkConfiguration();
        if (targetSize == null) {
            // With no target size, the configured maximum is used, so the decode is bounded even
            // without a view to measure.
            targetSize = mConfiguration.getMaxImageSize();
        }
        if (options == null) {
            options = mConfiguration.defaultDisplayImageOptions;
        }

        // NonViewAware stands in for a view so the displayImage path can be reused. The result
        // reaches only the listener.
        NonViewAware imageAware = new NonViewAware(uri, targetSize, ViewScaleType.CROP);
        displayImage(uri, imageAware, options, listener, progressListener);
    }

    /**
     * Loads and decodes image <b>synchronously</b>.<br />
     * Default display image options from configuration will be used.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @return Result image Bitmap. Can be <b>null</b> if image loading/decoding was failed or cancelled.
     */
    public Bitmap loadImageSync(String uri) {
        return loadImageSync(uri, null, null);
    }

    /**
     * Loads and decodes image <b>synchronously</b>.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri     Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param options {@linkplain NGDisplayImageOptions Options} for image decoding and scaling. If <b>null</b> - default display image options
     *                from mConfiguration will be used.
     * @return Result image Bitmap. Can be <b>null</b> if image loading/decoding was failed or cancelled.
     */
    public Bitmap loadImageSync(String uri, NGDisplayImageOptions options) {
        return loadImageSync(uri, null, options);
    }

    /**
     * Loads and decodes image <b>synchronously</b>.<br />
     * Default display image options from configuration will be used.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri        Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param targetSize Minimal size for {@link ImageView} which will be used to set image to. If <b>null</b> - actual
     *                   <b>maxImageSize</b> will be used (from {@linkplain AlraLixConfiguration mConfiguration})
     * @return Result image Bitmap. Can be <b>null</b> if image loading/decoding was failed or cancelled.
     */
    public Bitmap loadImageSync(String uri, ImageSize targetSize) {
        return loadImageSync(uri, targetSize, null);
    }

    /**
     * Loads and decodes image <b>synchronously</b>.<br />
     * <b>NOTE:</b> {@link #init(Context context, AlraLixConfiguration configuration)} method must be called before this method call
     *
     * @param uri        Image URI (i.e. "http://site.com/image.png", "file:///mnt/sdcard/image.png")
     * @param targetSize Minimal size for {@link ImageView} which will be used to set image to. If <b>null</b> - actual
     *                   <b>maxImageSize</b> will be used (from {@linkplain AlraLixConfiguration mConfiguration})
     * @param options    {@linkplain NGDisplayImageOptions Options} for image decoding and scaling. If <b>null</b> - default display image options
     *                   from mConfiguration will be used.
     * @return Result image Bitmap. Can be <b>null</b> if image loading/decoding was failed or cancelled.
     */
    public Bitmap loadImageSync(String uri, ImageSize targetSize, NGDisplayImageOptions options) {
        // mConfiguration is dereferenced before loadImage's configuration check, so calling this
        // uninitialized fails here with NullPointerException rather than IllegalStateException.
        if (options == null) {
            options = mConfiguration.defaultDisplayImageOptions;
        }
        // The options are cloned with sync loading forced on, so the whole load runs on the
        // calling thread and the listener is filled before getLoadedBitmap() is read. The caller's
        // options object is not modified.
        NGDisplayImageOptions tmpOptions = new NGDisplayImageOptions.Builder().cloneFrom(options).syncLoading(true).build();

        SyncImageLoadingListener listener = new SyncImageLoadingListener();
        loadImage(uri, targetSize, tmpOptions, listener);
        // This is null if loading failed or was cancelled, because the listener only records
        // successful completion.
        return listener.getLoadedBitmap();
    }

    /**
     * Ensures the image is in the disk cache and reports a URI, without displaying anything.
     */
    public void downloadImageOnly(String uri, ImageSize targetSize, final ImageDownloadListener listener) {
        ImageSize tmpImageSize = targetSize;
        if (targetSize == null) {
            tmpImageSize = mConfiguration.getMaxImageSize();
        }

        ImageRequest imageRequest = buildImageRequestFrom(uri, tmpImageSize);
        File cacheFile = mImagePipeline.fetchImageFromDiskCache(imageRequest);
        // Disk hit: the listener is called immediately on the calling thread with a file-scheme
        // URI for the cached file. No task is queued and no progress is reported.
        if (null != cacheFile && cacheFile.exists()) {
            if (null != listener) {
                listener.onDownloadComplete(ImageDownloader.Scheme.FILE.wrap(cacheFile.getAbsolutePath()));
            }
        } else {

            // Download-only options are derived from the configured defaults. This task is always
            // submitted to the engine, even if the defaults request sync loading.
            NGDisplayImageOptions options = new NGDisplayImageOptions.Builder()
                    .cloneFrom(mConfiguration.defaultDisplayImageOptions)
                    .downloadOnly(true).build();

            NonViewAware imageAware = new NonViewAware(uri, tmpImageSize, ViewScaleType.CROP);

            ImageSize targetSize2 = ImageSizeUtils.defineTargetSizeForView(imageAware, mConfiguration.getMaxImageSize());
            String memoryCacheKey = MemoryCacheUtils.generateKey(uri, targetSize2);
            mEngine.prepareDisplayTaskFor(imageAware, memoryCacheKey);

            // forwards loading events to the download listener
            ImageLoadingListener loadingListener = new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (null != listener) {
                        listener.onDownloadFailed(imageUri, failReason);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (null != listener) {
                        listener.onDownloadComplete(imageUri);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (null != listener) {
                        listener.onDownloadCancelled(imageUri);
                    }
                }
            };
            ImageLoadingProgressListener progressListener = new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    if (null != listener) {
                        listener.onProgressUpdate(imageUri, current, total);
                    }
                }
            };

            NGImageLoadingInfo imageLoadingInfo = new NGImageLoadingInfo(uri, imageAware, tmpImageSize, memoryCacheKey, options, loadingListener, progressListener);
            NGLoadAndDisplayImageTask displayTask = new NGLoadAndDisplayImageTask(mEngine, imageLoadingInfo, defineHandler(options), imageRequest);
            mEngine.submit(displayTask);
        }
    }

    private void checkConfiguration() {
        if (mConfiguration == null) {
            throw new IllegalStateException(ERROR_NOT_INIT);
        }
    }

    /**
     * targetSize is not used. Eviction is by URI only, so every cached size of that URI is
     * dropped.
     */
    public void removeMemoryCache(ImageSize targetSize, String uri) {
        mImagePipeline.evictFromMemoryCache(Uri.parse(uri));
    }

    public void clearMemoryCache() {
        mImagePipeline.clearMemoryCaches();
    }

    public boolean isInDiskCache(String uri) {
        ImageRequest imageRequest = buildImageRequestFrom(uri, null);
        DataSource<Boolean> diskCache = mImagePipeline.isInDiskCache(imageRequest);
        // The disk-cache check returns a data source whose result may not be available yet. Only
        // an explicit TRUE counts, so a pending or null result reads as "not cached".
        return null != diskCache && Boolean.TRUE.equals(diskCache.getResult());
    }

    public File getDiskCacheFile(String uri) {
        return mImagePipeline.fetchImageFromDiskCache(uri);
    }

    public void clearDiskCache() {
        mImagePipeline.clearDiskCaches();
    }

    public String getLoadingUriForView(ImageAware imageAware) {
        return mEngine.getLoadingUriForView(imageAware);
    }

    public String getLoadingUriForView(ImageView imageView) {
        return mEngine.getLoadingUriForView(new ImageViewAware(imageView));
    }

    public void cancelDisplayTask(ImageAware imageAware) {
        mEngine.cancelDisplayTaskFor(imageAware);
    }

    public void cancelDisplayTask(ImageView imageView) {
        mEngine.cancelDisplayTaskFor(new ImageViewAware(imageView));
    }

    /**
     * @see AlraLixEngine#denyNetworkDownloads(boolean)
     */
    public void denyNetworkDownloads(boolean denyNetworkDownloads) {
        mEngine.denyNetworkDownloads(denyNetworkDownloads);
    }

    /**
     * @see AlraLixEngine#handleSlowNetwork(boolean)
     */
    public void handleSlowNetwork(boolean handleSlowNetwork) {
        mEngine.handleSlowNetwork(handleSlowNetwork);
    }

    /**
     * @see AlraLixEngine#pause()
     */
    public boolean isRunning() {
        // The running state is the inverse of the engine's pause flag.
        return !mEngine.getPause().get();
    }

    /**
     * @see AlraLixEngine#pause()
     */
    public void pause() {
        mEngine.pause();
    }

    /**
     * @see AlraLixEngine#resume()
     */
    public void resume() {
        mEngine.resume();
    }

    /**
     * Cancels all running and scheduled display image tasks.
     */
    public void stop() {
        this.mEngine.stop();
    }

    /**
     * Picks the handler used to post callbacks. Sync loading always gets null, so callbacks run on
     * the calling thread. Otherwise the option's handler is used. If there is none and the caller
     * is on the main thread, a new Handler bound to the main looper is created. Off the main
     * thread with no handler, null is returned.
     */
    private static Handler defineHandler(NGDisplayImageOptions options) {
        Handler handler = options.getHandler();
        if (options.isSyncLoading()) {
            handler = null;
        } else if (handler == null && Looper.myLooper() == Looper.getMainLooper()) {
            handler = new Handler();
        }
        return handler;
    }

    public AlraLixConfiguration getConfiguration() {
        return mConfiguration;
    }

    public ImageSize getMaxImageSize() {
        return mConfiguration.getMaxImageSize();
    }

    public boolean isCacheInMemory(ImageSize targetSize, String uri) {
        ImageRequest imageRequest = buildImageRequestFrom(uri, targetSize);
        return mImagePipeline.isInBitmapMemoryCache(imageRequest);
    }

    public boolean save2DiskCache(String imageUri, String filePath){
        return mImagePipeline.save2DiskCache(imageUri, filePath);
    }

    public ProfileCacheSize getProfileCacheSize() {
        long decodedMemorySize = mImagePipeline.getBitmapSize();
        int decodedMemoryCount = mImagePipeline.getBitmapCount();
        long encodedMemorySize = mImagePipeline.getEncodeSize();
        int encodedMemoryCount = mImagePipeline.getEncodeCount();
        return new ProfileCacheSize(decodedMemorySize, decodedMemoryCount, encodedMemorySize, encodedMemoryCount);
    }

    public List<Bitmap> getMatchingCachedBitmaps(String subUri) {
        return mImagePipeline.getMatchingCachedBitmaps(subUri);
    }

    public boolean getSatData(Map<String, String> srcStats){
        return AlraLixStat.getInstance().getStatData(AlraLixStat.StatPriority.STAT_PRIORITY_ALL, srcStats);
    }

    /**
     * imageview is not null, and imageview.getDrawable() is not null and drawable is NGBitmapChecker
     * @param imageView
     * @param uri
     * @return true if lock is success; if already locked, directly return true
     */
    public boolean lockBitmap(ImageView imageView, String uri){
        // Null checks come first because ConcurrentHashMap rejects null keys.
        if(null == imageView || null == uri){
            return false;
        }

        Drawable drawable = imageView.getDrawable();
        if(null == drawable || !(drawable instanceof NGBitmapChecker)){
            return false;
        }


        //drawable为NG格式，且没有析构
        if(((NGBitmapChecker)drawable).isRecycledBitmap()){
            return false;
        }

        // At most one reference is held per view. A second lock returns true without taking
        // another reference, so one unlock releases it.
        CloseableReference<CloseableImage> tmpImageRef = mView2ImageRef.get(imageView);
        if(null != tmpImageRef){
            return true;
        }

        // The request is rebuilt with the same size logic as displayImage, so it matches the cache
        // entry that displayImage created for this view.
        ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), mConfiguration.getMaxImageSize());
        ImageRequest imageRequest = buildImageRequestFrom(uri, targetSize);
        CloseableReference<CloseableImage> tmpImageRef2 = mImagePipeline.getImageFromBitmapMemoryCache(imageRequest);
        if(null != tmpImageRef2){
            mView2ImageRef.put(imageView, tmpImageRef2);
            L.i("lock mView2ImageRef:" + mView2ImageRef.size());
            return true;
        }

        // False means the image is no longer in the bitmap memory cache, and nothing is pinned.
        return false;
    }

    /**
     * Releases the reference locked for the view
     * @param imageView
     * @param uri
     */
    public void unlockBitmap(ImageView imageView, String uri){
        // The URI is not used. It is only checked for null before delegating.
        if(null != imageView && null != uri){
            unlockBitmap(imageView);
        }

    }

    /**
     * Same as the URI variant, but it finds the cache entry from the bitmap inside the drawable
     * instead of rebuilding a request.
     */
    public boolean lockBitmap(ImageView imageView){
        if(null != imageView){
            Drawable drawable = imageView.getDrawable();
            if(null == drawable || !(drawable instanceof NGBitmapChecker)){
                return false;
            }

            //drawable为NG格式，且没有析构
            if(((NGBitmapChecker)drawable).isRecycledBitmap()){
                return false;
            }

            CloseableReference<CloseableImage> tmpImageRef = mView2ImageRef.get(imageView);
            if(null != tmpImageRef){
                return true;
            }

            //如果之前没有缓存cloneOrNull, 再尝试findFromDrawable
            CloseableReference<CloseableImage> tmpImageRef3 = findImageFromBitmapMemoryCache(((NGBitmapChecker)drawable).getBitmap());
            if(null != tmpImageRef3){
                mView2ImageRef.put(imageView, tmpImageRef3);
                L.i("lock mView2ImageRef:" + mView2ImageRef.size());
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Removing and closing happen together, so a reference is closed exactly once even if unlock
     * is called repeatedly.
     */
    public void unlockBitmap(ImageView imageView){
        if(null != imageView){
            CloseableReference<CloseableImage> tmpImageRef2 = mView2ImageRef.remove(imageView);
            if(null != tmpImageRef2) {
                tmpImageRef2.close();
            }
            L.i("lock mView2ImageRef:" + mView2ImageRef.size());
        }
    }

    /**
     * Pins a cache entry by its bitmap. Repeated locks on the same bitmap hold a single reference,
     * so one unlock releases it.
     */
    public boolean lockBitmap(Bitmap bitmap){
        if(null != bitmap){
            CloseableReference<CloseableImage> tmpImageRef = mBitmap2ImageRef.get(bitmap);
            if(null != tmpImageRef){
                return true;
            }

            //如果之前没有缓存cloneOrNull, 再尝试findFromDrawable
            CloseableReference<CloseableImage> tmpImageRef2 = findImageFromBitmapMemoryCache(bitmap);
            if(null != tmpImageRef2){
                mBitmap2ImageRef.put(bitmap, tmpImageRef2);
                L.i("lock mBitmap2ImageRef:" + mBitmap2ImageRef.size());
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Closing releases the pin taken by lockBitmap(Bitmap). Unlocking a bitmap that was never
     * locked only logs.
     */
    public void unlockBitmap(Bitmap bitmap){
        if(null != bitmap){
            CloseableReference<CloseableImage> tmpImageRef2 = mBitmap2ImageRef.remove(bitmap);
            if(null != tmpImageRef2) {
                tmpImageRef2.close();
            }
            L.i("lock mBitmap2ImageRef:" + mBitmap2ImageRef.size());
        }
    }

    private CloseableReference<CloseableImage> findImageFromBitmapMemoryCache(Bitmap nativeBmp){
        CloseableReference<CloseableImage> tmpImage = null;

        // Returns null when no cached image wraps this bitmap.
        tmpImage = mImagePipeline.getImageFromBitmapMemoryCache(nativeBmp);
        return tmpImage;
    }



    /**
     * Listener which is designed for synchronous image loading.
     *
     */
    static class SyncImageLoadingListener extends SimpleImageLoadingListener {

        private Bitmap loadedBitmap;

        private SyncImageLoadingListener() {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            this.loadedBitmap = loadedBitmap;
        }

        public Bitmap getLoadedBitmap() {
            return loadedBitmap;
        }
    }

}
