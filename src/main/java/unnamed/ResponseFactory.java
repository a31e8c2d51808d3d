/*
 * Builds a web resource response that streams a local file, for a file URI only. Empty URLs, other
 * schemes and files that cannot be opened all give null.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import com.uc.webview.export.MimeTypeMap;
import com.uc.webview.export.WebResourceResponse;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class ResponseFactory {
    public static WebResourceResponse buildFileResponse(String url) {
        Uri uri;
        BrivoViaClientApplication application;
        InputStream stream;
        String mimeType;
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        uri = Uri.parse(url);
        if (!"file".equals(uri.getScheme())) {
            return null;
        } else {
            application = BrivoViaClientApplication.getInstance();
            stream = null;
            // A missing file leaves the stream null, and null is returned below.
            try {
                stream = application.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {}
            if (stream == null) {
                return null;
            }
            mimeType = null;
            if ("file".equals(uri.getScheme())) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
            }
            if (mimeType == null) {
                mimeType = BrivoViaClientApplication.getInstance().getContentResolver().getType(uri);
            }
            if (mimeType == null) {
                mimeType = "image/*";
            }
            // The opened stream is handed to the response and is not closed here.
            return new WebResourceResponse(mimeType, "utf-8", stream);
        }
    }
}
