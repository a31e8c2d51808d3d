/*
 * Immutable settings for AlraLix, built through Builder: decode size limits, worker thread count
 * and default display options. build fills in plain default options when none were set. The
 * builder keeps the application context when one exists. getMaxImageSize falls back to the screen
 * dimensions for any limit that is not set.
 */
package com.alralix;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Settings of AlraLix: the default display options, the largest decode size and the number of loading threads.
 */
public final class AlraLixConfiguration {

    final Resources resources;
    final int maxImageWidth;
    final int maxImageHeight;
    final int threadPoolSize;
    final NGDisplayImageOptions defaultDisplayImageOptions;

    private AlraLixConfiguration(Builder builder) {
        // Only Resources is kept from the context; it is used for display metrics and for
        // placeholder drawables in the load task.
        resources = builder.context.getResources();
        maxImageWidth = builder.maxImageWidth;
        maxImageHeight = builder.maxImageHeight;
        threadPoolSize = builder.threadPoolSize;
        defaultDisplayImageOptions = builder.defaultDisplayImageOptions;
    }

    /** The configured maximum, or the screen size when none is set. */
    ImageSize getMaxImageSize() {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Each dimension falls back on its own. With width 0 and height 800 on a 1080x1920 screen,
        // the size is 1080x800. Negative values also count as unset.
        int width = maxImageWidth > 0 ? maxImageWidth : displayMetrics.widthPixels;
        int height = maxImageHeight > 0 ? maxImageHeight : displayMetrics.heightPixels;
        return new ImageSize(width, height);
    }

    public static class Builder {
        public static final int DEFAULT_THREAD_POOL_SIZE = 3;

        private final Context context;
        private int maxImageWidth = 0;
        private int maxImageHeight = 0;
        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        private NGDisplayImageOptions defaultDisplayImageOptions = null;

        public Builder(Context context) {
            // Falls back to the given context when getApplicationContext returns null.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * Despite the parameter names, these set the decode limits that getMaxImageSize reports; 0
         * means use the screen size.
         */
        public Builder memoryCacheExtraOptions(int maxImageWidthForMemoryCache, int maxImageHeightForMemoryCache) {
            maxImageWidth = maxImageWidthForMemoryCache;
            maxImageHeight = maxImageHeightForMemoryCache;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder defaultDisplayImageOptions(NGDisplayImageOptions defaultDisplayImageOptions) {
            this.defaultDisplayImageOptions = defaultDisplayImageOptions;
            return this;
        }

        public AlraLixConfiguration build() {
            if (defaultDisplayImageOptions == null) {
                defaultDisplayImageOptions = NGDisplayImageOptions.createSimple();
            }
            return new AlraLixConfiguration(this);
        }
    }
}
