// Stand-in for Fresco's UriUtil (com.facebook.common.util): kinds of image URIs. "res" is the pipeline's
// resource scheme; "drawable" is the one the app's loader writes.
package com.facebook.common.util;

import android.net.Uri;

public class UriUtil {
    public static final String LOCAL_RESOURCE_SCHEME = "res";

    public static boolean isLocalResourceUri(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        // Fresco's version accepts only res; drawable also passes here.
        return LOCAL_RESOURCE_SCHEME.equals(scheme) || "drawable".equals(scheme);
    }
}
