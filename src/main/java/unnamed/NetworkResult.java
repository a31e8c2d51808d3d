/*
 * Holder for one HTTP request: callers set the method, headers, params, body or multipart parts
 * through the setters, then call fetch or fetchMultipart, which hand the stored values to
 * NetworkClient and return its ResultData. Nothing is sent before a fetch call, and the same
 * object can be fetched again. Each fetch gets its own copy of the header map, so changes made to
 * it during the call never reach this object's headers. params and body go only to fetch,
 * formParts only to fetchMultipart.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 一次HTTP请求：地址、方法、参数、请求头和请求体；fetch()经NetworkClient发出请求，返回应答的头和体。
 * 请求体以明文UTF-8发送（不压缩、不用native加密）。
 */
public class NetworkResult {

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }

    /**
     * 应答：响应头（状态行在null键下）和响应体
     */
    public static final class ResultData {
        public HashMap<String, String> headers;
        public String body;
        /**
         * Set only by the four-argument constructor; the other constructors leave both timings at
         * 0.
         */
        public int requestMs;
        public int responseMs;

        public ResultData(HashMap<String, String> headers, String body) {
            this.headers = headers;
            this.body = body;
        }

        public ResultData(Map<String, List<String>> headerFields, String body) {
            this(toHeaders(headerFields), body);
        }

        public ResultData(Map<String, List<String>> headerFields, String body, int requestMs, int responseMs) {
            this(toHeaders(headerFields), body);
            this.requestMs = requestMs;
            this.responseMs = responseMs;
        }

        /**
         * Flattens multi-valued headers into one string each, joined by ", ", e.g. Set-Cookie
         * ["a=1", "b=2"] becomes "a=1, b=2"; a null map gives an empty map.
         */
        private static HashMap<String, String> toHeaders(Map<String, List<String>> headerFields) {
            HashMap<String, String> headers = new HashMap<String, String>();
            if (headerFields != null) {
                for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                    StringBuilder value = new StringBuilder();
                    for (String item : entry.getValue()) {
                        if (value.length() > 0) {
                            value.append(", ");
                        }
                        value.append(item);
                    }
                    headers.put(entry.getKey(), value.toString());
                }
            }
            return headers;
        }
    }

    /**
     * multipart表单的一项：文本或文件
     */
    public static final class FormPart {
        public String text;
        public Uri uri;
    }

    protected final Context context;
    protected final String url;
    /**
     * GET unless prepare or setMethod changes it.
     */
    private HttpMethod method = HttpMethod.GET;
    private ArrayList<BasicNameValuePair> params;
    private final HashMap<String, String> headers = new HashMap<String, String>();
    private String body;
    private HashMap<String, FormPart> formParts;

    public NetworkResult(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * 用POST发送
     */
    public final void prepare() {
        method = HttpMethod.POST;
    }

    /**
     * 请求体是JSON
     */
    public final void configure() {
        headers.put("Accept", "application/json");
    }

    /**
     * 请求体是表单参数
     */
    public final void setFormData() {
        headers.put("Content-Type", "application/x-www-form-urlencoded");
    }

    public final void setMethod(HttpMethod method) {
        this.method = method;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    /**
     * 表单参数：GET时拼在地址后面，POST时作为请求体
     */
    public final void setParams(Map<String, String> params) {
        // Replaces any earlier params rather than adding to them; the map's iteration order
        // becomes the parameter order.
        this.params = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            this.params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
    }

    public final void setMultipartBody(HashMap<String, FormPart> formParts) {
        this.formParts = formParts;
    }

    public ResultData fetch() throws RequestException {
        // Multipart parts are not sent on this path; the remaining options are passed as constant
        // false and null values.
        return NetworkClient.execute(url, method, params, new HashMap<String, String>(headers), false,
                false, false, false, false, null, body, null, false);
    }

    public final ResultData fetchMultipart() throws RequestException {
        // Always POST, whatever setMethod chose; params and body are not sent on this path.
        return NetworkClient.postMultipart(context, url, HttpMethod.POST, formParts,
                new HashMap<String, String>(headers), false, false, false, false, null, null, false);
    }
}
