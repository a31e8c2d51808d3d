/*
 * An immutable bundle handed from the caller to the load task and its display task. It holds the
 * requested uri, the key the view is claimed with, the target view and size, the options and both
 * listeners.
 */
package com.alralix;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Everything one display task needs.
 */
final class NGImageLoadingInfo {

    final String uri;
    /**
     * Compared with the engine's entry for imageAware to tell whether this request is still the
     * one the view wants.
     */
    final String memoryCacheKey;
    final ImageAware imageAware;
    final ImageSize targetSize;
    final NGDisplayImageOptions options;
    final ImageLoadingListener listener;
    final ImageLoadingProgressListener progressListener;

    NGImageLoadingInfo(String uri, ImageAware imageAware, ImageSize targetSize, String memoryCacheKey,
            NGDisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        this.uri = uri;
        this.imageAware = imageAware;
        this.targetSize = targetSize;
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
        this.listener = listener;
        this.progressListener = progressListener;
    }
}
