// Stand-in for Fresco's ImageRequestBuilder (com.facebook.imagepipeline.request).
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    private Uri mSourceUri;
    private ResizeOptions mResizeOptions;
    private ImageRequest.RequestLevel mLowestPermittedRequestLevel = ImageRequest.RequestLevel.FULL_FETCH;

    private ImageRequestBuilder(Uri uri) {
        mSourceUri = uri;
    }

    /**
     * Null is kept here; Fresco throws NullPointerException.
     */
    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public static ImageRequestBuilder newBuilderWithResourceId(int resId) {
        return new ImageRequestBuilder(new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId)).build());
    }

    public ImageRequestBuilder setLowestPermittedRequestLevel(ImageRequest.RequestLevel level) {
        mLowestPermittedRequestLevel = level;
        return this;
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        mResizeOptions = resizeOptions;
        return this;
    }

    Uri getSourceUri() {
        return mSourceUri;
    }

    ResizeOptions getResizeOptions() {
        return mResizeOptions;
    }

    ImageRequest.RequestLevel getLowestPermittedRequestLevel() {
        return mLowestPermittedRequestLevel;
    }

    /**
     * No checks here; Fresco's build() validates, rejecting for example a res URI without a
     * numeric id.
     */
    public ImageRequest build() {
        return new ImageRequest(this);
    }
}
