/*
 * Sends JSON requests as gzip-compressed, natively encrypted POST bodies and decodes replies the
 * reverse way, and downloads URLs to files or streams with retries. postJson wraps the payload
 * with a request ID and optional page info, postWithRetry builds the query string and posts, and
 * readGzipResponse decrypts then gunzips the reply. downloadToStream can swap the host for an IP,
 * follows 301/302 redirects, reports progress to a DownloadListener, and closes the caller's
 * stream on both success and failure.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import cn.brivovia.library.storage.cache.KVCacheManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jiuyou.gx.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * 使用gzip压缩的http请求工具类
 */
public final class GzipHttpUtil {

    /**
     * Callbacks from downloadToStream: onProgress after each chunk with bytes so far and the
     * Content-Length, onError on the final failed attempt, and onComplete once after the whole
     * body is written.
     */
    public static interface DownloadListener {

        void onProgress(long current, long total);

        void onError();

        void onComplete();
    }

    /**
     * 发送post加密数据包
     *
     * @param json 发送的数据包
     * @param env  环境参数
     * @return 返回的json对象
     */
    @Deprecated
    public static JSONObject postJson(JSONObject json, JSONObject env, Context context, String path) {
        // Returns null for null input, a missing or non-200 response, an empty or undecryptable
        // body, or any exception, which is logged.
        JSONObject object = null;
        if (json == null) {
            return object;
        }
        Closeable in = null;
        HttpEntity entity = null;
        try {
            JSONObject request = new JSONObject();
            request.put("data", json);
            request.put("id", ToastUtil.getRequestId());
            if (env != null) {
                request.put("page", env);
            }
            ClientInfoHelper.injectClientInfo(request);
            // The request is encoded as UTF-8 before postWithRetry gzips and encrypts it, and 2
            // allows up to two attempts.
            byte[] postData = request.toString().getBytes("utf-8");
            HttpResponse response = postWithRetry(context, path, postData, 2);
            if (response != null) {
                entity = response.getEntity();
            }
            if (response != null && response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                if (entity != null) {
                    final String content = readGzipResponse(entity.getContent());
                    if (content != null) {
                        object = new JSONObject(content);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            ToastUtil.closeQuietly(in);
            ToastUtil.consumeEntity(entity);
        }
        return object;
    }

    /**
     * Makes up to retryTimes attempts, and only an exception triggers another one; any response
     * returns at once whatever its status. Before a retry it sleeps (5 - remaining) * 2000 ms:
     * with retryTimes 2, the first failure leaves 1 remaining and sleeps 8000 ms, while the last
     * failure skips the sleep and null is returned.
     */
    private static HttpResponse postWithRetry(Context context, String query, byte[] data, int retryTimes) {
        HttpResponse response = null;
        while (--retryTimes >= 0) {
            try {
                // The URL is rebuilt on every attempt from the host provider plus encoded client
                // values such as version, model, channel, build and network type.
                StringBuilder sb = new StringBuilder(HostProviderFactory.getProvider(1).getHost());
                sb.append(query).append("?platform=android");
                sb.append("&version=").append(RequestHelper.encodeQueryValue(InstalledPackageHelper.getVersionName(context)));
                sb.append("&uuid=").append(RequestHelper.encodeQueryValue(AppUtils.getModel()));
                sb.append("&ch=").append(RequestHelper.encodeQueryValue(AppUtils.getChannelId(context)));
                sb.append("&template_version=").append(RequestHelper.encodeQueryValue(AppUtils.getTemplateVersion(context)));
                sb.append("&build=").append(RequestHelper.encodeQueryValue(context.getString(R.string.build)));
                sb.append("&app_name=" + RequestHelper.encodeQueryValue(context.getString(R.string.server_app_name)));
                sb.append("&app_flag=" + RequestHelper.encodeQueryValue(context.getString(R.string.server_app_flag)));
                sb.append("&network=").append(RequestHelper.encodeQueryValue(NetworkUtil.getInstance().networkType));
                final String url = sb.toString();
                HttpPost post = new HttpPost(url);
                // 压缩再加密
                byte[] d2 = gzipCompress(data);
                // The reply comes back in the same form, and readGzipResponse undoes it by
                // decrypting first and then gunzipping.
                d2 = NativeCipher.encrypt(d2);
                post.setHeader("Content-Type", "binary/octet-stream");
                post.setEntity(new ByteArrayEntity(d2));
                response = HttpClientHolder.getClient().execute(post);
            } catch (Exception e) {
                Logger.error(e);
                if (retryTimes > 0) {
                    SystemClock.sleep((5 - retryTimes) * 2000);
                }
                continue;
            }
            return response;
        }
        return response;
    }

    /**
     * close writes the gzip trailer, so the bytes are taken from out only after closing; reading
     * them after flush alone would give an incomplete gzip stream.
     */
    public static byte[] gzipCompress(byte[] input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputStream gzip = new GZIPOutputStream(out);
        gzip.write(input);
        gzip.flush();
        gzip.close();
        return out.toByteArray();
    }

    /**
     * Returns null when anything throws, including a null url, whose startsWith call would fail.
     * The ucid falls back to 0 when none is cached.
     */
    public static String buildRequestParams(Context context, String url) {
        final JSONObject env = new JSONObject();
        try {
            env.put("defaultChFlag", "1");
            env.put("ucid", String.valueOf(KVCacheManager.getInstance().getKVInt("ucid", 0)));
            // 只有http开头的才加app name和flag
            if (url.startsWith("http")) {
                env.put("app_name", context.getString(R.string.server_app_name));
                env.put("app_flag", context.getString(R.string.server_app_flag));
            }
            return AppUtils.appendParams(env, url, true, false);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Reads the whole body into memory, decrypts it, then gunzips it and decodes the result as
     * UTF-8. An empty body or a null from decrypt gives null, while a corrupt gzip stream throws
     * IOException up to postJson, which logs it.
     */
    private static String readGzipResponse(InputStream in) throws IOException {
        String response = null;
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int rc;
        while ((rc = in.read(buffer)) != -1) {
            if (rc > 0) {
                out.write(buffer, 0, rc);
            }
        }
        if (out.size() > 0) {
            byte[] d = NativeCipher.decrypt(out.toByteArray());
            if (d != null) {
                in = new GZIPInputStream(new ByteArrayInputStream(d));
                // out is reused for the decompressed bytes, so it is reset first to drop the
                // encrypted ones.
                out.reset();
                while ((rc = in.read(buffer)) != -1) {
                    if (rc > 0) {
                        out.write(buffer, 0, rc);
                    }
                }
                in.close();
                response = out.toString("utf-8");
            }
        }
        return response;
    }

    /**
     * Passes tryCount 1, which downloadToStream raises to 2 attempts. Returns false if the file
     * cannot be opened or on any error, including OutOfMemoryError.
     */
    public static boolean downloadToFile(String url, File saveFile, DownloadListener listener) {
        boolean result = false;
        try {
            // The file stream is closed by downloadToStream before it returns.
            FileOutputStream out = new FileOutputStream(saveFile);
            result = downloadToStream(url, out, 1, listener);
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    /**
     * head keeps the URL as given, and later the redirect target, for the Host header and
     * fallbacks, while url holds what is actually fetched, which may be an IP-swapped version.
     */
    public static boolean downloadToStream(String url, OutputStream stream, int tryCount, DownloadListener listener) {
        // Any value of 2 or less becomes 2, so at least two attempts are made; for example 1
        // becomes 2 and 5 stays 5.
        tryCount = tryCount <= 2 ? 2 : tryCount;
        int count = 0;
        String head = url;
        String resolvedUrl = UcdnsHelper.replaceUrlHostWithIp(url);
        if (resolvedUrl != null) {
            url = resolvedUrl;
        }
        while (count++ < tryCount) {
            SystemClock.elapsedRealtime();
            InputStream ins = null;
            HttpURLConnection connection = null;
            try {
                // A retry starts the file again, dropping what a failed attempt wrote.
                if (count > 1 && stream instanceof FileOutputStream) {
                    ((FileOutputStream) stream).getChannel().truncate(0);
                }
                URL u = new URL(url);
                connection = (HttpURLConnection) u.openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setRequestMethod("GET");
                // 如果是IP地址, 需要设置Host头信息
                if (UcdnsHelper.isIpAddress(u.getHost())) {
                    // The Host header is taken from head, the URL before the IP swap, so the
                    // request names the real host.
                    connection.setRequestProperty("Host", UcdnsHelper.getHostName(head));
                }

                // Follows 301 and 302 responses by reopening a connection to the Location with the
                // same 3-second timeouts; a missing Location makes new URL throw, which counts as
                // a failed attempt.
                while (true) {
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM) {
                        head = connection.getHeaderField("Location");
                        connection.disconnect();
                        u = new URL(head);
                        connection = (HttpURLConnection) u.openConnection();
                        connection.setConnectTimeout(3000);
                        connection.setReadTimeout(3000);
                        connection.setRequestMethod("GET");
                        continue;
                    } else if (code == HttpURLConnection.HTTP_OK) {
                        ins = connection.getInputStream();
                        byte[] buffer = new byte[8192];
                        int rc = -1;
                        long totalSoFar = 0;
                        // getContentLength returns -1 when the length is unknown, and that -1 is
                        // passed to onProgress as the total.
                        long conlen = connection.getContentLength();
                        while ((rc = ins.read(buffer)) != -1) {
                            totalSoFar += rc;
                            if (listener != null) {
                                listener.onProgress(totalSoFar, conlen);
                            }
                            stream.write(buffer, 0, rc);
                        }
                        if (listener != null) {
                            listener.onComplete();
                        }
                        // A success reached only after a retry is recorded as a statistic.
                        if (count > 1) {
                            UcdnsHelper.addStat(true, url, head, url);
                        }
                        ToastUtil.closeQuietly(stream);
                        return true;
                    } else { // 状态码不是200
                        // A non-200 status fails this attempt without changing url, so the next
                        // attempt repeats the same request; onError fires only when this was the
                        // last attempt.
                        if (count == tryCount && listener != null) {
                            listener.onError();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
                // With no IP swap up front, the first failure asks UcdnsHelper for an IP for the
                // host and retries with it, or with head if none comes back. After an up-front
                // swap, a failure falls back to head, the URL without the swap.
                if (resolvedUrl == null) {
                    // 第一次失败后，请求天雷服务器
                    if (count == 1) {
                        String tianleiIp = UcdnsHelper.requestIpForHost(UcdnsHelper.getHostName(head));
                        url = tianleiIp != null ? UcdnsHelper.replaceHost(head, tianleiIp) : head;
                        Logger.debug("UCDNS#after first retry, request tianlei ip " + tianleiIp);
                    }
                } else {
                    url = head;
                }
                // onError fires for an exception only on the last attempt.
                if (count == tryCount && listener != null) {
                    listener.onError();
                }
                // Failure statistics are recorded only for retries, not for the first attempt.
                if (count > 1) {
                    UcdnsHelper.addStat(false, url, head, url);
                }
            } finally {
                ToastUtil.closeQuietly(ins);
                // The caller's stream stays open across attempts and is closed before returning.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // Reached after all attempts fail; the caller's stream is closed here as well, so it
        // cannot be reused after this returns.
        ToastUtil.closeQuietly(stream);
        return false;
    }
}
