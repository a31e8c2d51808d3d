/*
 * Simple toolbar with a title and a message button. The constructor inflates the layout into this
 * view, sets the background colour, makes this view the button's click handler and installs a
 * ToolBarChatEnterListener as the callback. A message-button click records a "btn_enterim" stat
 * and passes a bundle holding a "refer" value to the callback. applySkin re-applies themed colours
 * and the button icon through ViewStyler.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.generic.ngmessageview.NGMessageButton;

import jiuyou.gx.R;

import unnamed.StatManager;
import unnamed.ToolBarChatEnterListener;
import unnamed.ViewStyler;

public class MainSimpleToolBar extends RelativeLayout implements View.OnClickListener {

    private NGMessageButton messageButton;
    private TextView titleView;
    /**
     * Empty by default, which makes onClick take the fallback path that derives the stat source
     * from the current fragment.
     */
    public String referSource = "";
    private ToolBarCallback callback;

    public MainSimpleToolBar(Context context) {
        this(context, null);
    }

    public MainSimpleToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainSimpleToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.main_simple_toolbar, this);
        setBackgroundColor(getContext().getResources().getColor(R.color.ng_toolbar_bg_color));

        messageButton = (NGMessageButton) findViewById(R.id.btn_im_message);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageButton.setOnClickListener(this);
        callback = new ToolBarChatEnterListener(this);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View view) {
        // With no callback, clicks do nothing and no stat is recorded.
        if (callback != null) {
            switch (view.getId()) {
                case R.id.btn_im_message:
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(referSource)) {
                        // The third stat value is "y" when the button shows unread messages
                        // (messageCount > 0) and "n" otherwise.
                        StatManager.getInstance().recordEventFull("btn_enterim", referSource, messageButton.messageCount > 0 ? "y" : "n", "");
                        bundle.putString("refer", referSource);
                    } else {
                        // The stat uses the current fragment's class name, but only when the
                        // current activity is a BaseActivityWrapper; the bundle's refer is
                        // "others" in either case.
                        Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
                        if (activity != null && activity instanceof BaseActivityWrapper) {
                            Fragment currentFragment = ((BaseActivityWrapper) activity).getCurrentFragment();
                            String refer = currentFragment.getClass().getSimpleName();
                            StatManager.getInstance().recordEventFull("btn_enterim", refer, messageButton.messageCount > 0 ? "y" : "n", "");
                        }
                        bundle.putString("refer", "others");
                    }
                    callback.onMessageClick(bundle);
                    break;
            }
        }
    }

    public final void applySkin() {
        ViewStyler.setBackgroundColor(this, "@color/ng_toolbar_bg_color");
        ViewStyler.setTextColor(titleView, "@color/ng_toolbar_title_text_color");
        messageButton.loadToolbarIcon();
    }

    public interface ToolBarCallback {
        void onMessageClick(Bundle bundle);
    }
}
