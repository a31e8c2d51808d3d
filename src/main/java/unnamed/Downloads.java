/*
 * Runs a file download on an AsyncTask and reports the result to a callback. The task takes a URL
 * and a file path, downloads through Downloader with itself as the progress listener, and deletes
 * the file if the download fails. The result reaches the callback on the UI thread, where success
 * notifications depend on notifyOnSuccess. Failures are always reported whenever a callback is
 * set.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.File;

public final class Downloads {
    public interface DownloadCallback {
        void onFailure();

        void onSuccess();
    }

    public static final class DownloadTask extends AsyncTask implements Downloader.ProgressListener {
        private final boolean showProgress;
        public boolean notifyOnSuccess;
        private Downloads.DownloadCallback callback;

        public DownloadTask(Downloads.DownloadCallback callback) {
            this.showProgress = false;
            this.notifyOnSuccess = true;
            this.callback = callback;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            // Expects execute(url, filePath) with String arguments. With fewer than two values,
            // nothing is downloaded and the result is false.
            String[] params = (String[]) objects;
            boolean success = false;
            if(params != null && params.length >= 2) {
                String url = params[0];
                String fileName = params[1];
                File file = new File(fileName);
                success = Downloader.downloadToFile(url, file, this);
                // Removes whatever a failed attempt wrote, so no partial file stays behind at the
                // target path.
                if(!success && file.exists()) {
                    file.delete();
                }
            }

            return success;
        }

        @Override
        protected final void onPostExecute(Object object) {
            Boolean success = (Boolean) object;
            if(this.callback != null) {
                // The Boolean is autoboxed from doInBackground. A null or false result reports
                // failure, and success is reported only while notifyOnSuccess is true.
                if(success != null && success) {
                    if(this.notifyOnSuccess) {
                        this.callback.onSuccess();
                    }
                } else {
                    this.callback.onFailure();
                }
            }

        }

        @Override
        protected final void onProgressUpdate(Object[] objects) {
            Integer[] value = (Integer[]) objects;
            if(this.callback != null && value != null && value.length > 0 && this.notifyOnSuccess) {
                int progress = value[0].intValue();
            }

        }

        @Override
        public final void onProgress(long currentSize, long totalSize) {
            // the total is 0 when the server sends no Content-Length
            if (totalSize > 0) {
                // Called on the background thread. publishProgress hands the value to
                // onProgressUpdate on the UI thread.
                this.publishProgress(new Integer[]{Integer.valueOf((int) (currentSize / totalSize))});
            }
        }
    }
}
