/*
 * A Runnable that the engine's pool executes for one request. It waits out a pause and the
 * optional delay, then checks that the view still wants this key. It refuses network URIs when
 * downloads are denied and the disk cache lacks them, then fetches the decoded bitmap through the
 * image pipeline. Failures and cancellations become listener events; on success the bitmap is
 * post-processed and handed to DisplayTask, which checks the view's claim again. All events go
 * through runTask, which picks the current thread or the options' handler.
 */
package com.alralix;

import android.graphics.Bitmap;
import android.os.Handler;

import com.alralix.utils.L;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import java.io.IOException;

/**
 * Fetches one image through the image pipeline (memory, disk or source), post-processes it if asked and shows it,
 * unless the view has moved on to another image meanwhile.
 */
final class NGLoadAndDisplayImageTask implements Runnable {

    private final AlraLixEngine engine;
    private final NGImageLoadingInfo info;
    private final Handler handler;
    private final ImageRequest imageRequest;

    NGLoadAndDisplayImageTask(AlraLixEngine engine, NGImageLoadingInfo info, Handler handler, ImageRequest imageRequest) {
        this.engine = engine;
        this.info = info;
        this.handler = handler;
        this.imageRequest = imageRequest;
    }

    @Override
    public void run() {
        // Both helpers return true on interruption or when the view has moved on; the task then
        // quits without a cancel event.
        if (waitIfPaused() || delayIfNeed()) {
            return;
        }
        if (isTaskNotActual()) {
            fireCancelEvent();
            return;
        }
        String scheme = imageRequest.getSourceUri().getScheme();
        // Only http and https sources are blocked, and only when the disk cache lookup returns
        // null, so local URIs still load.
        if (engine.isNetworkDenied() && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && ImagePipelineFactory.getInstance().getImagePipeline().fetchImageFromDiskCache(imageRequest) == null) {
            fireFailEvent(FailReason.FailType.NETWORK_DENIED, null);
            return;
        }

        DataSource<CloseableReference<CloseableImage>> dataSource =
                ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(imageRequest, this);
        CloseableReference<CloseableImage> imageRef = dataSource.getResult();
        Bitmap bitmap = null;
        if (imageRef != null) {
            bitmap = ((CloseableStaticBitmap) imageRef.get()).getUnderlyingBitmap();
            imageRef.close();
        }
        Throwable failure = dataSource.getFailureCause();
        dataSource.close();
        if (bitmap == null) {
            L.e("load failed: %s (%s)", info.uri, failure);
            // The failure cause picks the FailType: IOException maps to IO_ERROR, OutOfMemoryError
            // to OUT_OF_MEMORY, and anything else, including a null cause, to DECODING_ERROR.
            fireFailEvent(failure instanceof IOException ? FailReason.FailType.IO_ERROR
                    : failure instanceof OutOfMemoryError ? FailReason.FailType.OUT_OF_MEMORY : FailReason.FailType.DECODING_ERROR, failure);
            return;
        }
        // Checked again because the fetch can take a while and the view may have been claimed for
        // another key meanwhile.
        if (isTaskNotActual()) {
            fireCancelEvent();
            return;
        }
        if (!info.options.isDownloadOnly() && info.options.shouldPostProcess()) {
            bitmap = info.options.getPostProcessor().process(bitmap);
        }
        // LoadedFrom is always NETWORK here, whichever source the pipeline used.
        runTask(new DisplayTask(engine, bitmap, info, LoadedFrom.NETWORK), info.options.isSyncLoading(), handler);
    }

    /** @return true if the task was interrupted while the engine was paused */
    private boolean waitIfPaused() {
        // The first read avoids taking the lock when not paused. The loop rechecks after each
        // wake-up, which covers spurious wake-ups and a pause that starts again.
        if (engine.getPause().get()) {
            synchronized (engine.getPauseLock()) {
                while (engine.getPause().get()) {
                    try {
                        engine.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        // Interruption, for example from shutdownNow in the engine's stop, ends
                        // the task instead of waiting on.
                        return true;
                    }
                }
            }
        }
        // Also returns true when the view no longer wants this key, so a pause that outlasts a
        // scroll drops the task.
        return isTaskNotActual();
    }

    private boolean delayIfNeed() {
        if (info.options.shouldDelayBeforeLoading()) {
            try {
                Thread.sleep(info.options.getDelayBeforeLoading());
            } catch (InterruptedException e) {
                return true;
            }
            return isTaskNotActual();
        }
        return false;
    }

    private boolean isTaskNotActual() {
        return isNotActual(engine, info);
    }

    static boolean isNotActual(AlraLixEngine engine, NGImageLoadingInfo info) {
        // A view wants this task only while it is alive and its engine entry equals this key. Once
        // cancelDisplayTaskFor removes the entry, equals(null) is false and the task counts as not
        // actual.
        return info.imageAware.isCollected() || !info.memoryCacheKey.equals(engine.getLoadingUriForView(info.imageAware));
    }

    private void fireFailEvent(final FailReason.FailType failType, final Throwable failCause) {
        runTask(new Runnable() {
            @Override
            public void run() {
                if (info.options.shouldShowImageOnFail()) {
                    info.imageAware.setImageDrawable(info.options.getImageOnFail(engine.configuration.resources));
                }
                // The claim is released before the listener runs, so a new load that the listener
                // starts for the view is not undone.
                engine.cancelDisplayTaskFor(info.imageAware);
                info.listener.onLoadingFailed(info.uri, info.imageAware.getWrappedView(), new FailReason(failType, failCause));
            }
        }, info.options.isSyncLoading(), handler);
    }

    private void fireCancelEvent() {
        runTask(new Runnable() {
            @Override
            public void run() {
                // Unlike a failure, a cancel leaves the view's drawable and its engine entry
                // untouched, since another request may own them.
                info.listener.onLoadingCancelled(info.uri, info.imageAware.getWrappedView());
            }
        }, info.options.isSyncLoading(), handler);
    }

    /** Runs r here when loading synchronously, else on the handler's thread (or here when there is none). */
    static void runTask(Runnable r, boolean sync, Handler handler) {
        if (sync || handler == null) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    /** Shows a loaded bitmap in its view, if the view still waits for it. */
    static final class DisplayTask implements Runnable {
        private final AlraLixEngine engine;
        private final Bitmap bitmap;
        private final NGImageLoadingInfo info;
        private final LoadedFrom loadedFrom;

        DisplayTask(AlraLixEngine engine, Bitmap bitmap, NGImageLoadingInfo info, LoadedFrom loadedFrom) {
            this.engine = engine;
            this.bitmap = bitmap;
            this.info = info;
            this.loadedFrom = loadedFrom;
        }

        @Override
        public void run() {
            // Checked again on the delivery thread because the view may be reused between posting
            // and running.
            if (isNotActual(engine, info)) {
                info.listener.onLoadingCancelled(info.uri, info.imageAware.getWrappedView());
                return;
            }
            if (!info.options.isDownloadOnly()) {
                info.options.getDisplayer().display(bitmap, info.imageAware, loadedFrom);
            }
            // Releasing the claim after display makes any other pending task for this view count
            // as not actual, even one with the same key.
            engine.cancelDisplayTaskFor(info.imageAware);
            info.listener.onLoadingComplete(info.uri, info.imageAware.getWrappedView(), bitmap);
        }
    }
}
