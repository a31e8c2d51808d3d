// Stand-in for Fresco's ImageRequest (com.facebook.imagepipeline.request): what to fetch and at what size, with
// the app's own request options attached (setImageRequestOpt, an addition of the app's pipeline).
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {
    public enum RequestLevel {
        FULL_FETCH, DISK_CACHE, ENCODED_MEMORY_CACHE, BITMAP_MEMORY_CACHE
    }

    private final Uri mSourceUri;
    private final ResizeOptions mResizeOptions;
    private final RequestLevel mLowestPermittedRequestLevel;
    private Object mImageRequestOpt;

    ImageRequest(ImageRequestBuilder builder) {
        mSourceUri = builder.getSourceUri();
        mResizeOptions = builder.getResizeOptions();
        mLowestPermittedRequestLevel = builder.getLowestPermittedRequestLevel();
    }

    public Uri getSourceUri() {
        return mSourceUri;
    }

    public ResizeOptions getResizeOptions() {
        return mResizeOptions;
    }

    public RequestLevel getLowestPermittedRequestLevel() {
        return mLowestPermittedRequestLevel;
    }

    public void setImageRequestOpt(Object opt) {
        mImageRequestOpt = opt;
    }

    public Object getImageRequestOpt() {
        return mImageRequestOpt;
    }
}
