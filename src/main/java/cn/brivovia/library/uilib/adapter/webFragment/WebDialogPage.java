/*
 * Shows a transparent web view inside a positioned box over a tinted full-screen backdrop, hosted
 * by WebDialogActivity. On first view creation it loads the "url" argument and reads an optional
 * "options" JSON of width, height, left and top in dp. It clamps these to the screen and turns
 * them into RelativeLayout params with centering rules. Tapping the backdrop acts as back, and on
 * pause the arguments, including an empty callback parameter object, become the result bundle.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.activity.WebDialogActivity;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.NoZoomWebView;
import unnamed.ToastUtil;

public class WebDialogPage extends SingleWebPageFragment implements View.OnClickListener {

    /**
     * Never filled here, so the "callbackParam" argument is always the string of an empty JSON
     * object.
     */
    private JSONObject callbackParams = new JSONObject();
    private ViewGroup container;
    private String url;

    private int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * -1 is the value of MATCH_PARENT, and the layout code treats it in left and top as "not
     * given", centering on that axis.
     */
    private int dialogLeft = -1;
    private int dialogTop = -1;

    private boolean flagPending = false;

    @Override
    public Class getHostActivity() {
        return WebDialogActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = new RelativeLayout(getActivity());
            contentView.setBackgroundColor(getResources().getColor(R.color.dialog_page_background));
            // onClick acts only when the clicked view is this backdrop, and then behaves like
            // back.
            contentView.setOnClickListener(this);
            webView = new NoZoomWebView(getActivity());
            addTab(webView);
            // On that one device model the background is transparent white instead of transparent
            // black; both have zero alpha.
            if ("HTC Sensation XE with Beats Audio".equals(Build.MODEL)) {
                webView.setBackgroundColor(0x00FFFFFF);
            } else {
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
            url = getBundleArguments().getString("url");

            webView.loadUrlWithRetry(url, null);
            this.container = new LinearLayout(getActivity());
            ((RelativeLayout) contentView).addView(this.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            getBundleArguments().putString("callbackParam", callbackParams.toString());
            Logger.logDebug("H5Page#callbackId:%s, %s", callbackId, url);

            callbackId = getBundleArguments().getString("callbackId");
            JSONObject options = null;
            // A malformed options string is ignored, leaving all four values at their defaults.
            try {
                String optionsString = getBundleArguments().getString("options");
                if (optionsString != null) {
                    options = new JSONObject(optionsString);
                }
            } catch (JSONException e) {
            }
            // Each key is read on its own, so a missing key logs an error and keeps only that
            // value's default.
            if (options != null) {
                try {
                    dialogWidth = ToastUtil.dpToPx(app, options.getInt("width"));
                } catch (JSONException e) {
                    Logger.logError(e);
                }
                try {
                    dialogHeight = ToastUtil.dpToPx(app, options.getInt("height"));
                } catch (JSONException e) {
                    Logger.logError(e);
                }
                try {
                    dialogLeft = ToastUtil.dpToPx(app, options.getInt("left"));
                } catch (JSONException e) {
                    Logger.logError(e);
                }
                try {
                    dialogTop = ToastUtil.dpToPx(app, options.getInt("top"));
                } catch (JSONException e) {
                    Logger.logError(e);
                }
            }

            int left = dialogLeft;
            int top = dialogTop;
            int width = dialogWidth;
            int height = dialogHeight;
            // Example with a 1080 px screen: width 400 and left 800 overflow to 1200, so left
            // becomes 680. Width 1200 is wider than the screen and becomes full width at left 0,
            // and a zero, negative or missing width also means full width at left 0. A positive
            // width with left still -1 keeps -1 and is centered below.
            if (width > 0) {
                int screenWidth = ToastUtil.getScreenWidth(app);
                if (width > screenWidth) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                    left = 0;
                } else if (width + left > screenWidth) {
                    left = screenWidth - width;
                }
            } else {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                left = 0;
            }
            // Height and top follow the same rules against the screen height.
            if (height > 0) {
                int screenHeight = ToastUtil.getScreenHeight(app);
                if (height > screenHeight) {
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                    top = 0;
                } else if (height + top > screenHeight) {
                    top = screenHeight - height;
                }
            } else {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
                top = 0;
            }
            dialogLeft = left;
            dialogTop = top;
            dialogWidth = width;
            dialogHeight = height;
            Logger.logDebug("H5Page#dialog width:%d, height:%d, left:%d , top:%d", dialogWidth, dialogHeight, dialogLeft, dialogTop);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
            // Since MATCH_PARENT is -1, these tests pick out left or top values that were never
            // supplied.
            if (dialogLeft == ViewGroup.LayoutParams.MATCH_PARENT && dialogTop == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (dialogLeft == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (dialogTop == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            lp.setMargins(dialogLeft, dialogTop, 0, 0);
            this.container.setLayoutParams(lp);
            this.container.requestLayout();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private String callbackId;

    @Override
    public void onClick(View v) {
        if (contentView == v) {
            onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the arguments, which carry callbackParam, as the result each time the page
        // pauses.
        setResultBundle(getBundleArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.coreDestroy();
        }
    }
}
