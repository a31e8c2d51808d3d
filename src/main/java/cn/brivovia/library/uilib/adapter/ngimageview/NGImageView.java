/*
 * Shows an image fetched by URL through the shared image loader, and ties loading to whether the
 * view is shown. The setImageUrl variants build display options, normalize the URL and end in
 * setImageUrlWithCallbacks. That method stores the URL, options and listeners, then calls reload
 * when the URL changed or no load is pending. Visibility, window and temporary-detach events drive
 * lockAndLoad and unload, and the attached flag keeps either from running twice in a row. Those
 * paths share loadRequested and locked, and unload clears both so the next activation can load
 * again.
 */
package cn.brivovia.library.uilib.adapter.ngimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alralix.NGBitmapDrawable;

import jiuyou.gx.R;

import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.ImageOptionsRegistry;
import unnamed.Logger;

/**
 * ImageView that loads its image from a URL.
 */
public class NGImageView extends ImageView {

    // **********************************************************************
    // Load related
    // **********************************************************************

    /** URL of the image being loaded */
    public String url;

    /** ImageLoader parameters. */
    public ImageLoader.DisplayOptions displayOptions;

    /** Listener for image-loading events. */
    public ImageLoader.LoadingListener loadListener;

    /** Progress monitoring */
    public ImageLoader.ProgressListener progressListener;

    /** Whether a load has been issued for the current URL */
    public volatile boolean loadRequested = false;


    // **********************************************************************
    // attach/detach management
    // **********************************************************************

    /** Is the current view bound to the window? */
    private boolean attached = false;

    /**  Whether the current view is locked */
    private boolean locked = false;

    public NGImageView(Context context) {
        super(context);
    }

    public NGImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public NGImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Any non-visible state, INVISIBLE or GONE, releases the image.
        if (visibility == View.VISIBLE) {
            lockAndLoad();
        } else {
            unload();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            lockAndLoad();
        } else {
            unload();
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        lockAndLoad();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unload();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();

        unload();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();

        lockAndLoad();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs after every draw while the view is unlocked and asks cancelDisplayTask again. Once
        // that returns true, later draws skip the call until unload resets locked.
        if (!locked && !TextUtils.isEmpty(url)) {
            locked = ImageLoaderSingleton.getInstance().cancelDisplayTask(this, url);
            if (Logger.isDebug()) {
                Logger.print("%d lock=%s, url=%s", hashCode(), String.valueOf(locked), url);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Bitmaps always reach the parent ImageView wrapped in NGBitmapDrawable built with this
        // view's resources.
        super.setImageDrawable(new NGBitmapDrawable(super.getResources(), bm));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    /**
     * Guarded by attached, so of several activating events in a row only the first acts.
     * Visibility events set the flag too, so it records whether the view was last activated, not
     * strictly whether it is attached to a window. A reload is issued only when cancelDisplayTask
     * returns false and no load is already requested.
     */
    private void lockAndLoad() {
        if (attached)
            return;

        attached = true;

        if (!TextUtils.isEmpty(url)) {
            locked = ImageLoaderSingleton.getInstance().cancelDisplayTask(this, url);
            if (!locked && !loadRequested) {
                loadRequested = true;
                reload();
            }

            if (Logger.isDebug()) {
                Logger.print("%d lock=%s, url=%s", hashCode(), String.valueOf(locked), url);
            }
        }

    }

    /**
     * Mirror of lockAndLoad: it returns unless the view was activated, then passes the view and
     * URL to bindImageUri even when the URL is empty or null. Clearing locked and loadRequested
     * lets the next lockAndLoad or onDraw query the loader afresh and reload.
     */
    private void unload() {
        if (!attached)
            return;

        attached = false;

        ImageLoaderSingleton.getInstance().bindImageUri(this, url);

        locked = false;
        loadRequested = false;

        if (Logger.isDebug()) {
            Logger.print("%d unlock url=%s", hashCode(), url);
        }
    }

    /**
     * Assign a new network image URL，and will trigger reloading。
     *
     * @param url The URL of the image to be loaded
     * @param defaultStyle The default style of the image
     */
    public final void setImageUrlWithStyle(String url, int defaultStyle) {
        // The same resource id fills all three option slots.
        ImageLoader.DisplayOptions options = ImageOptionsRegistry.createOptions(
                defaultStyle, defaultStyle, defaultStyle);
        this.setImageUrlWithOptions(ImageLoaderSingleton.normalizeUri(url), options);
    }

    /**
     * Assignment User avatar web image URL
     * <p/>
     * 用于加载用户头像，使用用户头像的默认图标。
     *
     * @param url
     */
    public final void setAvatarUrl(String url) {
        setImageUrlWithStyle(ImageLoaderSingleton.normalizeUri(url), R.drawable.user_default_avatar);
    }

    /**
     * Sets the image and uses the given placeholder for all default images
     */
    public final void setImageUrlWithPlaceholder(String url, int placeHolder) {
        // Uses getAvatarOptions rather than createOptions, with the placeholder in every slot.
        ImageLoader.DisplayOptions options = ImageOptionsRegistry.getAvatarOptions(
                placeHolder, placeHolder, placeHolder);
        this.setImageUrlWithOptions(ImageLoaderSingleton.normalizeUri(url), options);
    }

    /**
     * 分配 Group头像 web图片 URL
     */
    public final void setGroupImageUrl(String url) {
        // The group logo goes in the second slot, and default_pic in the first and third.
        ImageLoader.DisplayOptions options = ImageOptionsRegistry.getAvatarOptions(
                R.drawable.default_pic, R.drawable.logo_default_group,
                R.drawable.default_pic);
        this.setImageUrlWithOptions(ImageLoaderSingleton.normalizeUri(url), options);
    }

    /**
     * 使用指定的加载配置加载图片
     *
     * @param url 要加载的图片的URL.
     * @param displayOptions 图片加载相关的配置
     */
    public final void setImageUrlWithOptions(String url, ImageLoader.DisplayOptions displayOptions) {
        // Passes no listeners, so any previously set loadListener and progressListener are
        // cleared.
        this.setImageUrlWithCallbacks(url, displayOptions, null, null);
    }

    /**
     * 使用指定的加载配置加载图片
     *
     * @param url 要加载的图片的URL.
     * @param displayOptions 加载相关的配置
     */
    public final void setImageUrlWithListener(String url, ImageLoader.DisplayOptions displayOptions, ImageLoader.LoadingListener loadListener) {
        this.setImageUrlWithCallbacks(url, displayOptions, loadListener, null);
    }

    /**
     * 使用指定的加载配置加载图片
     *
     * @param url 要加载的图片的URL.
     * @param displayOptions 加载相关的配置
     */
    public final void setImageUrlWithCallbacks(String url, ImageLoader.DisplayOptions displayOptions,
                                               ImageLoader.LoadingListener loadListener, ImageLoader.ProgressListener progressListener) {

        // A null or empty URL always counts as changed. equals against a null current URL returns
        // false, so the first assignment also reloads.
        boolean needReload = TextUtils.isEmpty(url) ? true : !url.equals(this.url);

        // The fields are overwritten even when no reload follows, so the new options and listeners
        // apply to the next reload. For example, setting the same URL twice while loadRequested is
        // true issues no second request.
        this.url = url;
        this.displayOptions = displayOptions;
        this.loadListener = loadListener;
        this.progressListener = progressListener;

        // attached is not checked here, so a load can start while the view is hidden or detached.
        if (needReload || !loadRequested) {
            loadRequested = true;
            reload();
        }
    }

    /**
     * 重新拉取图像
     */
    public final void reload() {
        // Logged without the Logger.isDebug check used elsewhere. reload does not set
        // loadRequested: callers in this class set it first, and an outside call leaves it
        // unchanged.
        Logger.log("%d reload url=%s", hashCode(), this.url);
        ImageLoaderSingleton.getInstance().delegate.displayImage(
                this.url, this, this.displayOptions, this.loadListener, progressListener);
    }
}
