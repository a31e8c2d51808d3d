/*
 * Adapts a LoadCallback result to a web file chooser's ValueCallback. A list result is converted
 * to a Uri array; a null result or any error is delivered as null, so every outcome answers the
 * callback.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

import cn.brivovia.library.component.browser.WebViewEx;

import java.util.List;

public final class FileChooserCallback implements LoadCallback {
    final WebViewEx.ChromeClient webViewCallback;
    final ValueCallback callback;
    public FileChooserCallback(final WebViewEx.ChromeClient webViewCallback, final ValueCallback callback) {
        this.webViewCallback = webViewCallback;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        List list = (List) result;
        if (list != null) {
            // The cast to Uri[] assumes every element of the list is a Uri. A different element
            // type makes toArray throw an ArrayStoreException.
            Uri[] uriArray = (Uri[]) list.toArray(new Uri[list.size()]);
            callback.onReceiveValue(uriArray);
        } else {
            callback.onReceiveValue(null);
        }
    }

    @Override
    public final void onError(int errorCode, String message) {
        callback.onReceiveValue(null);
    }
}
