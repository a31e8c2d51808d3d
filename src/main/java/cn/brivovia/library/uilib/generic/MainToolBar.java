/*
 * Main toolbar with a logo, search box, search buttons, download, more and message buttons. The
 * constructor inflates the layout into this FrameLayout, looks up the children and makes this view
 * the click handler for seven of them. onClick routes each click by view id to ActionListener and
 * ignores clicks while no listener is set. The more button first records a stat with
 * moreStatSource. The message button builds a "refer" bundle the same way as MainSimpleToolBar,
 * using imReferSource. applySkin re-applies themed colours and images, and the visibility setters
 * return this so calls can be chained.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.generic.ngmessageview.NGMessageButton;

import jiuyou.gx.R;

import unnamed.ResourceResolver;
import unnamed.StatManager;
import unnamed.ViewStyler;

public class MainToolBar extends FrameLayout implements View.OnClickListener {
    /**
     * Second value recorded with the "btn_more" stat.
     */
    public String moreStatSource = "qt_all";
    /**
     * When empty, message clicks use the current fragment's class name for the stat and "others"
     * for the bundle.
     */
    public String imReferSource = "";
    // Root of the inflated toolbar layout
    private View rootView;

    public View searchView;
    private TextView searchText;
    private ImageButton searchKeywordButton;
    private ImageButton searchButton;
    private ActionDownloadManagerButton downloadButton;
    private ActionMoreView moreButton;
    public NGMessageButton imButton;
    public ImageView logoView;
    private View backgroundLayer;

    public MainToolBar(Context context) {
        this(context, null);
    }

    public MainToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because the layout is attached to this view, inflate returns this toolbar itself rather
        // than the layout's own top view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_toolbar, this);
        logoView = (ImageView) findViewById(R.id.logo);
        backgroundLayer = findViewById(R.id.background_layer);
        backgroundLayer.setBackgroundColor(getContext().getResources().getColor(R.color.ng_toolbar_bg_color));
        searchView = findViewById(R.id.search_view);
        searchText = (TextView) findViewById(R.id.tv_search);
        searchKeywordButton = (ImageButton) findViewById(R.id.btn_search_keyword);
        searchButton = (ImageButton) findViewById(R.id.btn_search);
        downloadButton = (ActionDownloadManagerButton) findViewById(R.id.btn_download_mananger);
        moreButton = (ActionMoreView) findViewById(R.id.btn_more);
        imButton = (NGMessageButton) findViewById(R.id.btn_im_message);

        searchText.setOnClickListener(this);
        searchKeywordButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
        imButton.setOnClickListener(this);

    }

    public final MainToolBar setViewVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so the hidden view also gives up its space in the layout.
        view.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public final MainToolBar setDownloadVisible(boolean visible) {
        return setViewVisible(downloadButton, visible);
    }

    public final MainToolBar setMoreVisible(boolean visible) {
        return setViewVisible(moreButton, visible);
    }

    public final void setSearchText(CharSequence text) {
        searchText.setText(text);
    }

    public final String getSearchText() {
        // Returns the typed or set text, not the hint.
        return searchText.getText().toString();
    }

    public final void applySkin() {
        ViewStyler.setBackgroundColor(backgroundLayer, "@color/ng_toolbar_bg_color");
        ViewStyler.setImageDrawable(logoView, "@drawable/ng_toolbar_logo_image");
        ViewStyler.setImageDrawable(searchKeywordButton, "@drawable/ng_search_search_icon");
        ViewStyler.setBackground(moreButton, "@drawable/ng_toolbar_more_icon");
        ViewStyler.setBackground(searchView, "@drawable/ng_search_input_bg");

        ViewStyler.setTextColor(searchText, "@color/ng_toolbar_search_text_color");
        // The hint colour is resolved through ResourceResolver and set directly on the TextView.
        searchText.setHintTextColor(ResourceResolver.parseColor("@color/ng_toolbar_search_hint_text_color"));

        // The download icon is styled through the button's inner iconView rather than the button
        // itself.
        ViewStyler.setImageDrawable(downloadButton.iconView, "@drawable/ng_toolbar_download_icon");

        imButton.loadToolbarIcon();
    }

    /**
     * Must be set for any click to have an effect, including the stat recorded for the more
     * button.
     */
    public ActionListener listener;

    public interface ActionListener {
        void onLogoClick();

        void onSearchBoxClick();

        void onSearchKeywordClick();

        void onSearchClick();

        void onDownloadClick();

        void onMoreClick();

        void onImMessageClick(Bundle bundle);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.logo:
                    listener.onLogoClick();
                    break;

                case R.id.tv_search:
                    listener.onSearchBoxClick();
                    break;
                case R.id.btn_search_keyword:
                    listener.onSearchKeywordClick();
                    break;
                case R.id.btn_search:
                    listener.onSearchClick();
                    break;
                case R.id.btn_download_mananger:
                    listener.onDownloadClick();
                    break;
                case R.id.btn_more:
                    // The stat is recorded before the listener runs, so it is logged even if the
                    // listener throws.
                    StatManager.getInstance().recordEvent("btn_more", moreStatSource);
                    listener.onMoreClick();
                    break;
                case R.id.btn_im_message:
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(imReferSource)) {
                        // The third stat value is "y" when unread messages exist (messageCount >
                        // 0) and "n" otherwise.
                        StatManager.getInstance().recordEventFull("btn_enterim", imReferSource, imButton.messageCount > 0 ? "y" : "n", "");
                        bundle.putString("refer", imReferSource);
                    } else {
                        Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
                        // The fragment-derived stat is recorded only for a BaseActivityWrapper
                        // activity; the bundle's refer is "others" regardless.
                        if (activity != null && activity instanceof BaseActivityWrapper) {
                            Fragment currentFragment = ((BaseActivityWrapper) activity).getCurrentFragment();
                            String refer = currentFragment.getClass().getSimpleName();
                            StatManager.getInstance().recordEventFull("btn_enterim", refer, imButton.messageCount > 0 ? "y" : "n", "");
                        }
                        bundle.putString("refer", "others");
                    }
                    listener.onImMessageClick(bundle);
                    break;
            }
        }
    }
}
