// Stand-in for Fresco's ImagePipelineFactory (com.facebook.imagepipeline.core): holds the one ImagePipeline.
package com.facebook.imagepipeline.core;

import android.content.Context;

public class ImagePipelineFactory {
    private static ImagePipelineFactory sInstance;

    private final ImagePipeline mImagePipeline;

    private ImagePipelineFactory(Context context) {
        mImagePipeline = new ImagePipeline(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized void initialize(Context context) {
        sInstance = new ImagePipelineFactory(context);
    }

    public static synchronized ImagePipelineFactory getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("ImagePipelineFactory was not initialized!");
        }
        return sInstance;
    }

    public static synchronized void shutDown() {
        if (sInstance != null) {
            sInstance.mImagePipeline.clearMemoryCaches();
            sInstance = null;
        }
    }

    public ImagePipeline getImagePipeline() {
        return mImagePipeline;
    }
}
