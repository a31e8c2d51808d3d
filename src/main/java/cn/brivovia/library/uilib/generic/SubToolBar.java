/*
 * Builds a toolbar from the sub_toolbar layout and routes each button's click to a single
 * ToolBarListener. The constructor inflates the layout into this frame, looks up each button and
 * registers this view as its click listener, so clicks do nothing until the listener field is set.
 * The visibility setters return this so that calls can be chained, for example starting from
 * resetButtons. A click on the message-center button also records a statistics event and passes on
 * a bundle naming where the click came from.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.generic.ngmessageview.NGMessageButton;

import jiuyou.gx.R;

import unnamed.StatManager;

public class SubToolBar extends FrameLayout implements View.OnClickListener {

    /**
     * One callback for each toolbar button; onImMessageClick also receives a bundle holding a
     * refer entry.
     */
    public static interface ToolBarListener {
        public void onBackClick();

        public void onTitleClick();

        public void onCloseClick();

        public void onTextRightClick();

        public void onIconRightClick();

        public void onMoreClick();

        public void onShareClick();

        public void onSearchClick();

        public void onImMessageClick(Bundle bundle);

        public void onDownloadManagerClick();
    }

    /**
     * Receives all button clicks; while it is null, clicks are ignored.
     */
    public ToolBarListener listener;

    private View contentView;

    public View backgroundLayer;

    private ImageButton backButton;

    private Button closeButton;

    public TextView titleView;

    public ImageButton searchButton;

    private View shareButton;

    private ActionDownloadManagerButton downloadManagerButton;

    public ActionMoreView moreButton;

    private Button textRightButton;

    private ImageButton iconRightButton;

    // 消息中心
    private NGMessageButton imMessageButton;

    /**
     * Tag recorded with the statistics event for the more button.
     */
    public String defaultStatsTag = "qt_all";

    /**
     * Source name for message-center clicks; an empty value makes onClick fall back to the current
     * fragment.
     */
    public String refer = "";

    public SubToolBar(Context context) {
        this(context, null);
    }

    public SubToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with this view as root attaches the layout's views to this frame, so the
        // findViewById calls below can find them.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.sub_toolbar, this);

        backgroundLayer = findViewById(R.id.background_layer);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        closeButton = (Button) findViewById(R.id.btn_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchButton = (ImageButton) findViewById(R.id.btn_search);
        shareButton = findViewById(R.id.btn_share);
        downloadManagerButton = (ActionDownloadManagerButton) findViewById(R.id.btn_download_mananger);
        moreButton = (ActionMoreView) findViewById(R.id.btn_more);
        textRightButton = (Button) findViewById(R.id.btn_option_text_right);
        iconRightButton = (ImageButton) findViewById(R.id.btn_option_icon_right);
        imMessageButton = (NGMessageButton) findViewById(R.id.btn_im_message);

        // Every button shares this view's onClick, which tells the buttons apart by view id.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        textRightButton.setOnClickListener(this);
        iconRightButton.setOnClickListener(this);
        downloadManagerButton.setOnClickListener(this);
        imMessageButton.setOnClickListener(this);
    }

    public final SubToolBar setViewVisible(View view, boolean visible) {
        // Hidden views use GONE rather than INVISIBLE, so they give up their space and the buttons
        // beside them can shift.
        int visibility = visible ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);
        return this;
    }

    /** Back button and title only: every other button is hidden. */
    public final SubToolBar resetButtons() {
        View[] others = {closeButton, searchButton, shareButton, downloadManagerButton, moreButton, textRightButton, iconRightButton, imMessageButton};
        for (View view : others) {
            setViewVisible(view, false);
        }
        return setViewVisible(backButton, true);
    }

    public final SubToolBar showBackButton() {
        return setViewVisible(backButton, true);
    }

    public final SubToolBar showCloseButton() {
        return setViewVisible(closeButton, true);
    }

    public final SubToolBar showShareButton() {
        return setViewVisible(shareButton, true);
    }

    public final SubToolBar setShareButtonVisible(boolean visible) {
        return setViewVisible(shareButton, visible);
    }

    public final SubToolBar setDownloadManagerVisible(boolean visible) {
        return setViewVisible(downloadManagerButton, visible);
    }

    public final SubToolBar setMoreVisible(boolean visible) {
        return setViewVisible(moreButton, visible);
    }

    public final SubToolBar setTextRightVisible(boolean visible) {
        return setViewVisible(textRightButton, visible);
    }

    public final SubToolBar setTextRightEnabled(boolean enabled) {
        textRightButton.setEnabled(enabled);
        return this;
    }

    public final SubToolBar setIconRightVisible(boolean visible) {
        return setViewVisible(iconRightButton, visible);
    }

    // 隐藏通用toolbar中的消息中心
    public final SubToolBar hideImMessage() {
        return setViewVisible(imMessageButton, false);

    }

    public final void setTextRightText(CharSequence text) {
        textRightButton.setText(text);
    }

    public final void setIconRightResource(int resourceId) {
        iconRightButton.setImageResource(resourceId);
    }

    /**
     * @return 获取目前显示着的右边按钮 View
     */
    public final View getVisibleRightView() {
        // The icon button is checked first and then the text button; the more button is returned
        // even when it is hidden, so the result is never null.
        if (iconRightButton.getVisibility() == View.VISIBLE) {
            return iconRightButton;
        } else if (textRightButton.getVisibility() == View.VISIBLE) {
            return textRightButton;
        }
        return moreButton;
    }

    public final void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Lays the bar out again after its buttons were changed.
     */
    public final void refresh() {
        // Button visibility changes can alter sizes, so a new layout pass is requested as well as
        // a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // A click on a view whose id matches none of these cases is ignored.
            switch (view.getId()) {
                case R.id.btn_back:
                    listener.onBackClick();
                    break;
                case R.id.btn_close:
                    listener.onCloseClick();
                    break;
                case R.id.tv_title:
                    listener.onTitleClick();
                    break;
                case R.id.btn_share:
                    listener.onShareClick();
                    break;
                case R.id.btn_more:
                    // The event is recorded with defaultStatsTag before the listener runs.
                    StatManager.getInstance().recordEvent("btn_more", defaultStatsTag);
                    listener.onMoreClick();
                    break;
                case R.id.btn_option_text_right:
                    listener.onTextRightClick();
                    break;
                case R.id.btn_option_icon_right:
                    listener.onIconRightClick();
                    break;
                case R.id.btn_search:
                    listener.onSearchClick();
                    break;
                case R.id.btn_im_message:
                    Bundle bundle = new Bundle();
                    // A non-empty refer is used as the source both in the statistics event and in
                    // the bundle passed to the listener.
                    if (!TextUtils.isEmpty(refer)) {
                        // The third value is y when the button's messageCount is above zero, else
                        // n.
                        StatManager.getInstance().recordEventFull("btn_enterim", refer, imMessageButton.messageCount > 0 ? "y" : "n", "");
                        bundle.putString("refer", refer);
                    } else {
                        // Without a refer, the event names the simple class of the current
                        // fragment, and it is recorded only when the current activity is a
                        // BaseActivityWrapper; the bundle then carries others.
                        Activity currentActivity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
                        if (currentActivity != null && currentActivity instanceof BaseActivityWrapper) {
                            Fragment fragment = ((BaseActivityWrapper) currentActivity).getCurrentFragment();
                            StatManager.getInstance().recordEventFull("btn_enterim", fragment.getClass().getSimpleName(), imMessageButton.messageCount > 0 ? "y" : "n", "");
                        }
                        bundle.putString("refer", "others");
                    }
                    listener.onImMessageClick(bundle);
                    break;
                case R.id.btn_download_mananger:
                    listener.onDownloadManagerClick();
                    break;
            }
        }
    }
}
