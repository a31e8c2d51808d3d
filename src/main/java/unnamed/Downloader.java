/*
 * Downloads an HTTP resource into a file, retrying after failures. downloadToFile opens the file
 * and starts downloadToStream with two attempts. Each attempt truncates the file, connects
 * directly or through the system default proxy, and streams the body while reporting progress to
 * an optional listener. Every error is swallowed: the caller learns only true or false, and the
 * target stream is closed once the attempts end.
 */
package unnamed;

import android.net.Proxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public final class Downloader {
    public static boolean downloadToFile(String url, File targetFile, ProgressListener listener) {
        boolean success = false;

        try {
            // Errors from opening the file, such as a missing directory, are caught here and give
            // false. In that case the download is never attempted.
            success = downloadToStream(url, new FileOutputStream(targetFile), 2, listener);
        } catch (Exception ignored) {
        }

        return success;
    }

    /**
     * The loop predecrements retryCount, so a value of 2 gives exactly two attempts, with
     * remaining taking the values 1 and then 0.
     */
    private static boolean downloadToStream(String urlPath, OutputStream targetStream, int retryCount, ProgressListener listener) {
        HttpURLConnection conn = null;
        boolean success = false;
        InputStream input = null;

        // each pass is one attempt; the input is closed after every attempt, the target stream once
        // the retries end
        for (int remaining = --retryCount; remaining >= 0; remaining = --retryCount) {
            try {
                // A retry starts the file again, dropping what a failed attempt wrote.
                if (targetStream instanceof FileOutputStream) {
                    ((FileOutputStream) targetStream).getChannel().truncate(0);
                }
                URL url = new URL(urlPath);
                String proxyHost = Proxy.getDefaultHost();
                // When the platform reports a default proxy host, the connection goes through it
                // on the default proxy port. The 15-second connect and read timeouts and the GET
                // method are set only on the direct path.
                if (proxyHost != null) {
                    java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, Proxy.getDefaultPort()));
                    conn = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("GET");
                }

                conn.connect();
                // Only a 200 response whose body is read to the end counts as success. Any other
                // status leaves success false, so the next attempt runs.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // A missing or unparseable Content-Length gives 0, and that 0 is passed to the
                    // listener as the total.
                    int totalSize = conn.getHeaderFieldInt("Content-Length", 0);
                    input = conn.getInputStream();
                    byte[] buffer = new byte[4196];
                    long byteCount = 0L;

                    int length;
                    while ((length = input.read(buffer)) != -1) {
                        byteCount += (long) length;
                        if (listener != null) {
                            listener.onProgress(byteCount, (long) totalSize);
                        }

                        targetStream.write(buffer, 0, length);
                    }

                    success = true;
                }
            } catch (Exception ignored) {
            } finally {
                IoUtils.closeQuietly(input);
                if (conn != null) {
                    conn.disconnect();
                }

            }

            if (success) {
                break;
            }
        }
        // The target is closed after the last attempt, whether the download succeeded or failed,
        // so the stream cannot be reused after this call.
        IoUtils.closeQuietly(targetStream);

        return success;
    }

    public interface ProgressListener {
        void onProgress(long downloaded, long total);
    }
}
