/*
 * Runs on a pool thread after an image upload. It asks the image loader to rename its cache entry,
 * using the server url and the local compressed path. The message is accepted if the rename
 * succeeds and rejected otherwise.
 */
package unnamed;

final class UploadCompleteRunnable implements Runnable {
    final String url;
    final String localPath;
    final MessagePreprocessor.PreprocessCallback callback;

    UploadCompleteRunnable(String url, String localPath,
                                  MessagePreprocessor.PreprocessCallback callback) {
        this.url = url;
        this.localPath = localPath;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (ImageLoaderSingleton.getInstance().renameCacheEntry(url, localPath)) {
            if (callback != null) {
                callback.onAccept();
            }
        } else if (callback != null) {
            callback.onReject();
        }
    }
}
