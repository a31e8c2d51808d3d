/*
 * Routes JS bridge calls from the page to static Java methods by reflection and sends results,
 * callbacks and events back as JavaScript. handleRequest parses the JSON, and invokeNative maps
 * className through bridgeClassNames to a class and then finds a public static method taking
 * (WebView) or (WebView, JSONObject), caching both. The callback and send methods build a script
 * string for evaluateJs, which always runs it on the main thread. The three maps are plain
 * HashMaps shared by every caller.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JSBridgeDispatcher {
    /**
     * Only these two JS-facing names resolve; any other className fails in invokeNative.
     */
    private static final HashMap<String, String> bridgeClassNames = new HashMap<>(2);
    private static final HashMap<String, Class<?>> loadedClasses = new HashMap<>();
    /**
     * Keys take the form "Class.method#1" for the one-argument form and "Class.method#2" for the
     * form with args, so the same method name is cached once per form.
     */
    private static final HashMap<String, Method> loadedMethods = new HashMap<>();

    static {
        bridgeClassNames.put("BrivoViaClient", "cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge");
        bridgeClassNames.put("XMLHttpRequest", "cn.brivovia.hybird.api.bridge.xhr.XMLHttpRequestDispatcher");
    }

    public static String handleRequest(WebView webView, String jsonStr) {
        // Empty input, a JSON value that is neither an object nor an array, and unparsable text
        // all return "".
        if (!"".equals(jsonStr)) {
            try {
                Object nextValue = new JSONTokener(jsonStr).nextValue();
                if (nextValue instanceof JSONObject) {
                    return invokeNative(webView, new JsMethodCall((JSONObject) nextValue));
                }
                if (nextValue instanceof JSONArray) {
                    JSONArray array = (JSONArray) nextValue;
                    int length = array.length();
                    JSONArray result = new JSONArray();
                    // An array runs each call in order and returns a JSON array of their string
                    // results at the same indexes, e.g. two calls giving "a" and "" return
                    // ["a",""]. A non-object element throws, and the whole batch then returns "".
                    for (int i = 0; i < length; i++) {
                        JSONObject object = array.getJSONObject(i);
                        String method = invokeNative(webView, new JsMethodCall(object));
                        result.put(i, method);
                    }
                    return result.toString();
                }
                return "";
            } catch (JSONException e) {
                Logger.logWarning("%s call native error, jsonStr: %s, error:%s", "JSBridge#", jsonStr, e);
                return "";
            }
        }
        return "";
    }

    private static String invokeNative(WebView webView, JsMethodCall jsCall) {
        String className = jsCall.className;
        String result = "";
        Class<?> cls = loadedClasses.get(className);
        try {
            if (cls == null) {
                // For an unknown className the map gives null, Class.forName throws, and the catch
                // path runs.
                cls = Class.forName(bridgeClassNames.get(className));
                loadedClasses.put(className, cls);
            }
            String methodName = jsCall.methodName;
            String methodKey = className + "." + methodName + (jsCall.args != null ? "#2" : "#1");
            Method method = loadedMethods.get(methodKey);
            Logger.logInfo("%s callNative: %s.%s, method: %s, Args: %s", "JSBridge#", className, methodName, method, jsCall.args);
            if (method == null) {
                if (jsCall.args != null) {
                    method = cls.getMethod(methodName, WebView.class, JSONObject.class);
                } else {
                    method = cls.getMethod(methodName, WebView.class);
                }
                loadedMethods.put(methodKey, method);
            }
            // The parameter count, not the args, picks how the method is invoked; the receiver is
            // null, so the method must be static.
            if (method.getParameterTypes().length == 2) {
                result = (String) method.invoke(null, webView, jsCall.args);
            } else {
                result = (String) method.invoke(null, webView);
            }
            if (result == null) {
                result = "";
            }
        } catch (Exception e) {
            Logger.logWarning("%s JS call %s::%s, error:%s", "JSBridge#", jsCall.className, jsCall.methodName, e);
            // When a call with args fails, the method returns their callbackId (possibly "")
            // instead of "", and a non-empty id also gets a failure callback carrying
            // "NotFoundException".
            if (jsCall.args != null) {
                String callbackId = ToastUtil.getString(jsCall.args, "callbackId", "");
                result = callbackId;
                if (!TextUtils.isEmpty(callbackId)) {
                    JSONObject json = BrivoViaClientJSBridge.genCallbackJson(false, "NotFoundException", "{}");
                    Logger.logInfo("%s callbackJS callbackId %s %s ", "JSBridge#", callbackId, json);
                    callbackWithJson((WebViewEx) webView, callbackId, json);
                }
            }
        }
        return result;
    }

    public static void callbackRaw(WebViewEx webView, String callbackId, String result) {
        // Produces "callbackId(result)", or "callbackId()" when result is null.
        StringBuilder builder = ToastUtil.newStringBuilder().append(callbackId).append('(');
        if (result != null) {
            builder.append(result);
        }
        builder.append(')');
        evaluateJs(webView, builder.toString());
    }

    private static void evaluateJs(WebViewEx webView, String js) {
        // A null web view drops the script silently. Otherwise the script runs inline on the main
        // thread, or is posted there from any other thread.
        if (webView != null) {
            js = "javascript:" + js;
            Logger.logInfo("%s callNative callback callJS %s", "JSBridge#", js);
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                WebViewEx.evaluateJs(webView, js);
            } else {
                ThreadPools.postToMain(new EvaluateJsRunnable(webView, js));
            }
        }
    }

    public static void callbackWithJson(WebViewEx webView, String callbackId, JSONObject json) {
        StringBuilder builder = ToastUtil.newStringBuilder();
        // The guard makes the script do nothing on pages without JSBridge.onCallback. callbackId
        // is inserted unquoted, so it must already be a valid JS expression.
        builder.append("if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(");
        builder.append(callbackId).append(',').append(json.toString()).append(')');
        evaluateJs(webView, builder.toString());
    }

    public static void callbackWithString(WebViewEx webView, String callbackId, String json) {
        StringBuilder builder = ToastUtil.newStringBuilder();
        builder.append("if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(");
        // Works like callbackWithJson, except that json must already be a valid JSON or JS literal
        // string.
        builder.append(callbackId).append(',').append(json).append(')');
        evaluateJs(webView, builder.toString());
    }

    public static void sendPackageStateChanged(WebViewEx webView, int gameId, String pkgName, String state, String data) {
        try {
            JSONObject json = new JSONObject();
            json.put("gameId", gameId);
            json.put("pkgName", pkgName);
            json.put("state", state);
            json.put("data", data);
            StringBuilder builder = ToastUtil.newStringBuilder();
            builder.append("if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('package_state_changed");
            builder.append("', ").append(json).append(')');
            evaluateJs(webView, builder.toString());
        } catch (Exception e) {
            // JSON errors are logged, and no event is sent.
            Logger.logWarning(e);
        }
    }

    public static void sendEvent(WebViewEx webView, String name, String params) {
        if (webView != null) {
            Logger.logInfo("%s webview: %s, callbackEvent: %s, json: %s", "JSBridge#", Integer.valueOf(webView.hashCode()), name, params);
            Object hashKey = null;
            // The web view's key, if one is registered for this event name, becomes the third
            // argument; otherwise it prints as null.
            if (webView.jsInterfaceKeys.containsKey(name)) {
                hashKey = webView.jsInterfaceKeys.get(name);
            }
            // Null or empty params become {}. For example, name config_changed with params {"a":1}
            // and no key gives JSBridge.onEvent('config_changed',{"a":1},null).
            if (TextUtils.isEmpty(params)) {
                evaluateJs(webView, "if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('" + name + "', {}, " + hashKey + ")");
            } else {
                evaluateJs(webView, "if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('" + name + "'," + params + "," + hashKey + ")");
            }
        }
    }

    public static void sendPageScrollBottom(WebViewEx webView) {
        sendEvent(webView, "page_scroll_bottom", null);
    }

    public static void sendConfigChanged(WebViewEx webView, String configJson) {
        sendEvent(webView, "config_changed", configJson);
    }

    public static void sendGiftStateChanged(WebViewEx webView, String giftJson) {
        sendEvent(webView, "gift_state_changed", giftJson);
    }

    public static void sendFollowStateChanged(WebViewEx webView, String jsonParams) {
        sendEvent(webView, "follow_state_changed", jsonParams);
    }

    public static void sendVisibleChanged(WebViewEx webView, boolean visible) {
        JSONObject json = new JSONObject();
        ToastUtil.put(json, "visible", Boolean.valueOf(visible));
        sendEvent(webView, "webview_visible_changed", json.toString());
    }

    public static void sendGuildCustom(WebViewEx webView) {
        sendEvent(webView, "guild_custom", null);
    }
}
