/*
 * Hosts a web page inside a NestedScrollView. On first view creation it builds a WebViewEx in
 * code, registers it with addTab, adds it to the scroll view, and attaches a HomeWebViewClient and
 * a scroll listener that receives this fragment. The page is fetched only later, when onLazyLoad
 * loads initialUrl with retry.
 */
package cn.brivovia.sns.user.star;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.HomeWebViewClient;
import unnamed.Logger;
import unnamed.StarWebScrollHideKeyboardListener;

public class StarWebFragment extends SlidingChildWebFragment {

    private NestedScrollView scrollView;

    // 供外部回调类访问滚动容器
    public static NestedScrollView getScrollView(StarWebFragment fragment) {
        // Static accessor so other classes can reach the private scroll view; null until
        // onCreateView runs.
        return fragment.scrollView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; later calls reuse contentView and keep the same web view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.sliding_child_web_fragment, container, false);
            this.stateView = (NGStateView) this.findViewSafe(R.id.special_container);

            scrollView = (NestedScrollView) this.findViewSafe(R.id.nested_scrollview);
            this.webView = new WebViewEx(this.getActivity());
            this.addTab(webView);

            scrollView.addView(webView);

            // setLayerType exists from API 11; any exception it throws is logged and view setup
            // continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    webView.setLayerType(View.LAYER_TYPE_NONE, null);
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
            webView.setWebViewClient(new HomeWebViewClient());

            scrollView.setOnScrollChangeListener(new StarWebScrollHideKeyboardListener(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onLazyLoad() {
        // The URL is loaded when lazy loading fires, not when the view is created.
        this.webView.loadUrlWithRetry(initialUrl, null);
    }

}
