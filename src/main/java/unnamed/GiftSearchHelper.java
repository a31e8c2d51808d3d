/*
 * Runs one gift search at a time in the background and lets callers poll its state as a JSON
 * status string. startSearch cancels any running task and starts a new SearchTask, and
 * getSearchResult reads the current task's result; both hold the same lock, so currentSearch is
 * never swapped during a read. Status 0 means no search was started, 1 is set when a task is
 * built, 2 wraps a returned result and -1 means the request returned null.
 */
package unnamed;

import android.os.AsyncTask;

import cn.brivovia.framework.BrivoViaClientApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftSearchHelper {
    private static final String SEARCH_STATUS_UNSTART = "{\"status\":0}";
    private static final Object lock = new Object();
    private static SearchTask currentSearch = null;

    static final class SearchTask extends AsyncTask {
        private JSONObject params;
        private String result;
        private String url;

        @Override // android.os.AsyncTask
        protected final Object doInBackground(Object[] objArr) {
            JSONObject jsonObject = null;
            try {
                // The post needs both params.data and params.page. If either is missing, the
                // JSONException is logged and null is returned, which onPostExecute turns into
                // status -1; netParam "{}" or an unparsable string (replaced by an empty object)
                // ends that way.
                jsonObject = GzipHttpUtil.postJson(this.params.getJSONObject("data"), this.params.getJSONObject("page"), BrivoViaClientApplication.getInstance(), this.url);
            } catch (JSONException e) {
                Logger.logError(e);
            }
            return jsonObject;
        }

        @Override // android.os.AsyncTask
        protected final void onPostExecute(Object resultObject) {
            // AsyncTask calls this on the main thread and skips it for a cancelled task, so a
            // replaced search never writes a status.
            JSONObject result = (JSONObject) resultObject;
            if (result == null) {
                this.result = "{\"status\":-1}";
            } else {
                JSONObject jsonWrap = new JSONObject();
                try {
                    jsonWrap.put("result", result);
                    jsonWrap.put("status", 2);
                } catch (JSONException e) {
                    Logger.logError(e);
                }
                this.result = jsonWrap.toString();
            }
            Logger.logInfo("%s onPostExecute searchResult: %s", "Gift#", this.result);
        }

        public SearchTask(String url, String params) {
            this.url = url;
            try {
                this.params = new JSONObject(params);
            } catch (JSONException e) {
                Logger.logError(e);
                this.params = new JSONObject();
            }
            this.result = "{\"status\":1}";
        }
    }

    public static void startSearch(String url, String netParam) {
        synchronized (lock) {
            Logger.logInfo("%s search netParam: %s, url: %s", "Gift#", netParam, url);
            if (currentSearch != null) {
                // cancel(true) may interrupt the old task's thread; that task is then dropped, so
                // later polls only see the new one.
                currentSearch.cancel(true);
            }
            currentSearch = new SearchTask(url, netParam);
            currentSearch.execute(new String[0]);
        }
    }

    public static String getSearchResult() {
        String searchResult;
        synchronized (lock) {
            if (currentSearch != null) {
                Logger.logInfo("%s getSearchResult: %s", "Gift#", currentSearch.result);
                searchResult = currentSearch.result;
            } else {
                Logger.logInfo("%s getSearchResult: %s", "Gift#", "{\"status\":0}");
                searchResult = SEARCH_STATUS_UNSTART;
            }
        }
        return searchResult;
    }
}
