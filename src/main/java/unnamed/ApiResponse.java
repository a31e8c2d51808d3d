/*
 * Wraps one server reply and exposes its parts: the id string, the state object, the data value
 * and the page object. The first constructor parses raw JSON text; the second builds a reply from
 * given parts. getCode and getMessage read the state object, and the success checks compare the
 * code with 200, 2000000 and 2000001.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口返回的数据
 */
public final class ApiResponse {
    public String id;

    public Object data;

    public JSONObject page;

    private JSONObject state;

    public JSONObject rawJson;

    public ApiResponse(final String json) {
        // Fields are assigned in order, so a parse error stops partway. If "state" holds a
        // non-object value, for example, id and rawJson are set but state, data and page stay
        // null.
        try {
            rawJson = new JSONObject(json);
            id = rawJson.has("id") ? rawJson.getString("id") : null;
            state = rawJson.has("state") ? rawJson.getJSONObject("state") : null;
            data = rawJson.has("data") ? rawJson.get("data") : null;
            page = rawJson.has("page") ? rawJson.getJSONObject("page") : null;
        } catch (JSONException e) {
            Logger.logError("Error Response: %s, %s", json, e);
        }
    }

    /**
     * 根据data、id、state构建ApiResponse
     */
    public ApiResponse(String token, Object object, JSONObject state) {
        try {
            rawJson = new JSONObject();
            id = token;
            this.state = state;
            data = object;

            rawJson.put("id", id);
            // A null data value makes org.json remove the "data" key rather than store null.
            rawJson.put("data", data);
            rawJson.put("state", this.state);
        } catch (JSONException e) {
            Logger.logError(e);
        }
    }

    /**
     * 后台返回码
     */
    public final int getCode() {
        // The result is -1 when state is missing, has no "code", or the code cannot be read as an
        // int.
        int code = -1;
        try {
            if (state != null && state.has("code")) {
                code = state.getInt("code");
            }
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return code;
    }

    /**
     * 后台返回信息
     */
    public final String getMessage() {
        String msg = "";
        try {
            if (state != null) {
                msg = state.has("msg") ? state.getString("msg") : "";
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return msg;
    }

    /**
     * 请求是否执行成功
     */
    public final boolean isSuccess() {
        boolean so = false;
        // Success needs a non-null data value as well as an accepted code, so a 200 reply without
        // "data" counts as a failure here.
        if (rawJson != null && data != null) {
            switch (getCode()) {
                case 200:
                case 2000000:
                case 2000001:
                    so = true;
                    break;
                default:
                    break;
            }
        }
        return so;
    }

    /**
     * Same code check as isSuccess, but data may be null, for calls whose replies carry no body.
     */
    public final boolean isSuccessStatus() {
        boolean so = false;
        if (rawJson != null) {
            switch (getCode()) {
                case 200:
                case 2000000:
                case 2000001:
                    so = true;
                    break;
                default:
                    break;
            }
        }
        return so;
    }

    public static boolean isSuccessCode(int status) {
        boolean so = false;
        switch (status) {
            case 200:
            case 2000000:
            case 2000001:
                so = true;
                break;
            default:
                break;
        }
        return so;
    }
}
