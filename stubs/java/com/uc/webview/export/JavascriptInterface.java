// Stand-in for the UC WebView SDK's JavascriptInterface annotation (com.uc.webview.export). The system core
// reads android.webkit.JavascriptInterface, which the code puts beside this one.
package com.uc.webview.export;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
