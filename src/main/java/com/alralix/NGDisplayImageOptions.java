/*
 * Immutable per-request display settings, created only through Builder. The defaults are no
 * placeholders, no caching, no delay, no post-processor, a SimpleBitmapDisplayer, no handler and
 * asynchronous delivery. Placeholders are stored as drawable resource ids where 0 means none, so
 * the should checks and getters test against 0. cloneFrom copies an existing instance so a caller
 * can change a few fields and build again, and createSimple returns the all-defaults set. The load
 * task reads these options to choose the delay, post-processing, whether to display, and the
 * thread that runs callbacks.
 */
package com.alralix;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * How AlraLix shows one image: placeholders, caching, post-processing, displayer, the thread of the callbacks.
 * Built with {@link Builder}.
 */
public final class NGDisplayImageOptions {

    /**
     * Drawable resource ids; 0 means no placeholder.
     */
    private final int imageResOnLoading;
    private final int imageResForEmptyUri;
    private final int imageResOnFail;
    private final boolean resetViewBeforeLoading;
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    /**
     * Milliseconds the load task sleeps before fetching; zero or a negative value skips the sleep.
     */
    private final int delayBeforeLoading;
    private final BitmapProcessor postProcessor;
    private final BitmapDisplayer displayer;
    /**
     * When null, callbacks and display run on the loading thread itself.
     */
    private final Handler handler;
    /**
     * Takes precedence over handler in the load task's runTask: when true, callbacks and display
     * run on the thread that loaded the image.
     */
    private final boolean isSyncLoading;
    /**
     * In the load task this skips post-processing and the displayer, but listeners still get
     * onLoadingComplete with the bitmap.
     */
    private final boolean downloadOnly;
    private final NGImageRequestOpt imageRequestOpt;

    private NGDisplayImageOptions(Builder builder) {
        imageResOnLoading = builder.imageResOnLoading;
        imageResForEmptyUri = builder.imageResForEmptyUri;
        imageResOnFail = builder.imageResOnFail;
        resetViewBeforeLoading = builder.resetViewBeforeLoading;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        delayBeforeLoading = builder.delayBeforeLoading;
        postProcessor = builder.postProcessor;
        displayer = builder.displayer;
        handler = builder.handler;
        isSyncLoading = builder.isSyncLoading;
        downloadOnly = builder.downloadOnly;
        imageRequestOpt = builder.imageRequestOpt;
    }

    public boolean shouldShowImageOnLoading() {
        // Resource id 0 is never a valid Android resource, so it marks an unset placeholder.
        return imageResOnLoading != 0;
    }

    public boolean shouldShowImageForEmptyUri() {
        return imageResForEmptyUri != 0;
    }

    public boolean shouldShowImageOnFail() {
        return imageResOnFail != 0;
    }

    public boolean shouldPostProcess() {
        return postProcessor != null;
    }

    public boolean shouldDelayBeforeLoading() {
        return delayBeforeLoading > 0;
    }

    public Drawable getImageOnLoading(Resources res) {
        // A fresh drawable is loaded on every call; an id that does not exist makes Resources
        // throw.
        return imageResOnLoading != 0 ? res.getDrawable(imageResOnLoading) : null;
    }

    public Drawable getImageForEmptyUri(Resources res) {
        return imageResForEmptyUri != 0 ? res.getDrawable(imageResForEmptyUri) : null;
    }

    public Drawable getImageOnFail(Resources res) {
        return imageResOnFail != 0 ? res.getDrawable(imageResOnFail) : null;
    }

    /** The loading placeholder as a bitmap (for rounded displayers), or null when it is no bitmap. */
    public Bitmap getImageBitmapOnLoading(Resources res) {
        // decodeResource returns null when the resource cannot be decoded as a bitmap, for example
        // a shape or vector drawable.
        return imageResOnLoading != 0 ? BitmapFactory.decodeResource(res, imageResOnLoading) : null;
    }

    /** The failure placeholder as a bitmap (for rounded displayers), or null when it is no bitmap. */
    public Bitmap getImageBitmapOnFail(Resources res) {
        return imageResOnFail != 0 ? BitmapFactory.decodeResource(res, imageResOnFail) : null;
    }

    public boolean isResetViewBeforeLoading() {
        return resetViewBeforeLoading;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public int getDelayBeforeLoading() {
        return delayBeforeLoading;
    }

    public BitmapProcessor getPostProcessor() {
        return postProcessor;
    }

    public BitmapDisplayer getDisplayer() {
        return displayer;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isSyncLoading() {
        return isSyncLoading;
    }

    public boolean isDownloadOnly() {
        return downloadOnly;
    }

    public NGImageRequestOpt getImageRequestOpt() {
        return imageRequestOpt;
    }

    public static class Builder {
        private int imageResOnLoading = 0;
        private int imageResForEmptyUri = 0;
        private int imageResOnFail = 0;
        private boolean resetViewBeforeLoading = false;
        private boolean cacheInMemory = false;
        private boolean cacheOnDisk = false;
        private int delayBeforeLoading = 0;
        private BitmapProcessor postProcessor = null;
        /**
         * This is the only non-null object default, so every built options object has a displayer.
         */
        private BitmapDisplayer displayer = new SimpleBitmapDisplayer();
        private Handler handler = null;
        private boolean isSyncLoading = false;
        private boolean downloadOnly = false;
        private NGImageRequestOpt imageRequestOpt = null;

        /**
         * Pass a drawable resource id; 0 turns the placeholder off again.
         */
        public Builder showImageOnLoading(int imageRes) {
            imageResOnLoading = imageRes;
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            imageResForEmptyUri = imageRes;
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            imageResOnFail = imageRes;
            return this;
        }

        public Builder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
            this.resetViewBeforeLoading = resetViewBeforeLoading;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder delayBeforeLoading(int delayInMillis) {
            this.delayBeforeLoading = delayInMillis;
            return this;
        }

        public Builder postProcessor(BitmapProcessor postProcessor) {
            this.postProcessor = postProcessor;
            return this;
        }

        public Builder displayer(BitmapDisplayer displayer) {
            // Rejecting null keeps getDisplayer non-null; the display task calls it without
            // checking.
            if (displayer == null) {
                throw new IllegalArgumentException("displayer can't be null");
            }
            this.displayer = displayer;
            return this;
        }

        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder syncLoading(boolean isSyncLoading) {
            this.isSyncLoading = isSyncLoading;
            return this;
        }

        public Builder downloadOnly(boolean downloadOnly) {
            this.downloadOnly = downloadOnly;
            return this;
        }

        public Builder imageRequestOpt(NGImageRequestOpt imageRequestOpt) {
            this.imageRequestOpt = imageRequestOpt;
            return this;
        }

        /**
         * Overwrites every field already set on this builder, so call it first and apply changes
         * afterwards. The post-processor, displayer, handler and request options are copied by
         * reference, so they are shared with the source.
         */
        public Builder cloneFrom(NGDisplayImageOptions options) {
            imageResOnLoading = options.imageResOnLoading;
            imageResForEmptyUri = options.imageResForEmptyUri;
            imageResOnFail = options.imageResOnFail;
            resetViewBeforeLoading = options.resetViewBeforeLoading;
            cacheInMemory = options.cacheInMemory;
            cacheOnDisk = options.cacheOnDisk;
            delayBeforeLoading = options.delayBeforeLoading;
            postProcessor = options.postProcessor;
            displayer = options.displayer;
            handler = options.handler;
            isSyncLoading = options.isSyncLoading;
            downloadOnly = options.downloadOnly;
            imageRequestOpt = options.imageRequestOpt;
            return this;
        }

        public NGDisplayImageOptions build() {
            // Fields are copied here, so later changes to this builder do not affect an options
            // object already built.
            return new NGDisplayImageOptions(this);
        }
    }

    /**
     * Serves as the fallback default options in AlraLixConfiguration.Builder.build.
     */
    public static NGDisplayImageOptions createSimple() {
        return new Builder().build();
    }
}
