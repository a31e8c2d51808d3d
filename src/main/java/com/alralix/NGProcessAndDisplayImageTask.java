/*
 * Runs the request's post-processor on a bitmap already found in the memory cache, then hands the
 * result to the display step tagged as a memory-cache load. The display step either runs at once
 * or is posted through the given handler, depending on the options' synchronous-loading flag.
 */
package com.alralix;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * Post-processes a bitmap taken from the memory cache and shows it.
 */
final class NGProcessAndDisplayImageTask implements Runnable {

    private final AlraLixEngine engine;
    private final Bitmap bitmap;
    private final NGImageLoadingInfo info;
    private final Handler handler;

    NGProcessAndDisplayImageTask(AlraLixEngine engine, Bitmap bitmap, NGImageLoadingInfo info, Handler handler) {
        this.engine = engine;
        this.bitmap = bitmap;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The post-processor is taken from the options with no null check, so this task only fits
        // requests whose options carry one.
        Bitmap processedBitmap = info.options.getPostProcessor().process(bitmap);
        NGLoadAndDisplayImageTask.runTask(new NGLoadAndDisplayImageTask.DisplayTask(engine, processedBitmap, info, LoadedFrom.MEMORY_CACHE),
                info.options.isSyncLoading(), handler);
    }
}
