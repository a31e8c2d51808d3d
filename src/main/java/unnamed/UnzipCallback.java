/*
 * Receives an unzip run's start, percent progress, and size, file-count and free-space figures.
 */
package unnamed;

public interface UnzipCallback {
    void onStart();
    void onProgress(long unzippedSize, int percent);
    void onSizeUpdate(long unzippedSize, long unzippedCount, long freeSpace);
    void onComplete(long unzippedSize, long unzippedCount, long freeSpace);
}
